/*
 * Wraps another HTTP entity so a caller can follow how many bytes of its body have been written.
 * Every HttpEntity query is passed straight to the entity given through setEntityReference, so
 * that reference must be set before any method runs. writeTo hands the wrapped entity a counting
 * stream, and that stream reports the running total to the optional listener.
 */
package com.brimelin.lib.network.core.entity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class MultipartProgressEntity implements HttpEntity
{
	private final String TAG = "MultipartProgressEntity";
	/**
	 * Target of every delegated call. It stays null until setEntityReference is called, and any
	 * call before then fails.
	 */
	private HttpEntity mEntityRef;
	private ProgressListener mListener;

	public void setEntityReference(HttpEntity entity)
	{
		mEntityRef = entity;
	}

	public void setProgressListener(ProgressListener listener)
	{
		mListener = listener;
	}

	@Override
	public void consumeContent() throws IOException
	{
		mEntityRef.consumeContent();
	}

	@Override
	public InputStream getContent() throws IOException, IllegalStateException
	{
		return mEntityRef.getContent();
	}

	@Override
	public Header getContentEncoding()
	{
		return mEntityRef.getContentEncoding();
	}

	@Override
	public long getContentLength()
	{
		return mEntityRef.getContentLength();
	}

	@Override
	public Header getContentType()
	{
		return mEntityRef.getContentType();
	}

	@Override
	public boolean isChunked()
	{
		return mEntityRef.isChunked();
	}

	@Override
	public boolean isRepeatable()
	{
		return mEntityRef.isRepeatable();
	}

	@Override
	public boolean isStreaming()
	{
		return mEntityRef.isStreaming();
	}

	/**
	 * Each call makes a fresh counting stream, so the totals reported start again at zero on every
	 * write.
	 */
	@Override
	public void writeTo(OutputStream outputstream) throws IOException
	{
		mEntityRef.writeTo(new ProxyOutputStream(outputstream));
	}

	public interface ProgressListener
	{
		public void onMultipartProgress(MultipartProgressEntity entity, long progress);
	}

	/**
	 * Counts the bytes passing through to the real stream. Of its three write methods, only the
	 * three-argument one notifies the listener.
	 */
	private class ProxyOutputStream extends FilterOutputStream
	{
		private long progress = 0;

		public ProxyOutputStream(OutputStream proxy)
		{
			super(proxy);
		}

		@Override
		public void write(int b) throws IOException
		{
			progress += 1;
			out.write(b);
		}

		@Override
		public void write(byte[] bts) throws IOException
		{
			progress += bts.length;
			out.write(bts);
		}

		@Override
		public void write(byte[] bts, int st, int len) throws IOException
		{
			// The count is raised and reported before the bytes are written. For example, chunks
			// of 4096 and then 1000 bytes report 4096 and then 5096.
			progress += len;
			if(mListener != null)
				mListener.onMultipartProgress(MultipartProgressEntity.this, progress);
			out.write(bts, st, len);
		}

		@Override
		public void flush() throws IOException
		{
			out.flush();
		}

		@Override
		public void close() throws IOException
		{
			out.close();
		}
	}
}
