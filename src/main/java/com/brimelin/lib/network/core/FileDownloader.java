package com.brimelin.lib.network.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpStatus;

/**
 * Download and store a file at a given destination. <br/>
 * It is possible to download the file parallel to each other, or one by one. (One by one as default)
 */
@Deprecated
public class FileDownloader {
	/** Set to true to turnon Logcat logging. */
	public static boolean LOGCAT_LOGGING = false;
	
	private final String TAG = "FileDownloader";

	private Context mContext;

	private Object mReference = null;
	
	private FileDownloadListener mListener = null;

	private File mDestination = null;
	private String mTarget;
	private String mUrl = null;
	private Map<String, String> mHeaders = new HashMap<String, String>();

	private boolean mAllowParallel = false;

	/**
	 * Never reset once set, so after cancel() any later download on this instance ends with no
	 * listener callback.
	 */
	private boolean mIsCancelled = false;

	private Downloader mDownloader = null;

	/**
	 * Public interface for listening to the download progress.
	 */
	public interface FileDownloadListener {
		/**
		 * The published download progress.
		 * 
		 * @param file http file object
		 * @param filesize size of the file
		 * @param percentage the download progress in percentage
		 */
		void onFileDownloadProgress(FileDownloader file, int filesize, float percentage);

		/**
		 * The download has been finished.
		 * 
		 * @param file http file object
		 * @param downloadedFile The full path to the downloaded file
		 */
		void onFileDownloaded(FileDownloader file, File downloadedFile);

		/**
		 * The download has been finished, but the file didn't succeeded.
		 * 
		 * @param file
		 */
		void onFileDownloadedFailed(FileDownloader file);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param listener
	 */
	public FileDownloader(Context context, FileDownloadListener listener) {
		mContext = context;
		mListener = listener;
	}

	/**
	 * Start download of the file. The file will be stored a the destination as specified by the destination parameter.
	 * 
	 * @param url the url to the file
	 * @param destination the path to the desired file destination
	 */
	public boolean download(String url, String destination) {
		return download(url, destination, false);
	}

	/**
	 * Start download of the file. The file will be stored a the destination as specified by the destination parameter.
	 * 
	 * @param url the url to the file
	 * @param destination the path to the desired file destination
	 * @param avoidDoubleDownload if the file is already somewhere on the disk don't request it, and return success
	 *            (dangerous when mixing multiple files with the same name on the same location) Default: false
	 */
	public boolean download(String url, String destination, boolean avoidDoubleDownload) {
		// Each task keeps the url and destination it was started with, so a second call before the
		// first task runs changes only what getUrl() and getDestination() report.
		mUrl = url;
		mDestination = new File(destination);

		if (LOGCAT_LOGGING) {
			Log.e(TAG, "Downloading: " + mUrl + "\nTo: " + mDestination.getAbsolutePath());
		}
		
		// On this path the callback fires on the caller's thread before download() returns, and
		// mTarget is not updated, so getDestination() keeps its previous value, null on first use.
		if (avoidDoubleDownload && mDestination.exists()) {
			if (mListener != null) {
				mListener.onFileDownloaded(this, mDestination);
			}
		} else {
			mTarget = destination;

			// executeOnExecutor exists only from API 11. Otherwise execute() is used, which on API
			// 11 and later runs tasks one at a time on a single background thread, so downloads
			// queue.
			mDownloader = new Downloader();
			if (mAllowParallel && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
			} else {
				mDownloader.execute(url);
			}
		}
		// Always true; the outcome arrives only through the listener.
		return true;
	}

	/**
	 * When multiple files are downloaded parallel in order to increase speed. If you choose to switch off the parallel
	 * option, the downloads will be executed one by one.
	 * 
	 * @param execute
	 */
	public FileDownloader setParallelExecution(boolean execute) {
		mAllowParallel = execute;
		return this;
	}

	/**
	 * @return the url of the download
	 */
	public String getUrl() {
		return mUrl;
	}

	/**
	 * @return the destination where the file will be saved.
	 */
	public String getDestination() {
		return mTarget;
	}

	/**
	 * Set an optional reference object. For example if you want to download a whole list of files but you want to
	 * determine which file the FileDownloadListener callbacks are coming frome. Do this in this way:<br />
	 * <li>setReference when starting all the downloads
	 * <li>getReference when you want to determine which file the progress or finish callback belongs to.
	 * 
	 * @param object Your own reference object. Or just provase an ID
	 */
	public void setReference(Object object) {
		this.mReference = object;
	}

	/**
	 * Get the optional reference object
	 * 
	 * @return the reference object
	 */
	public Object getReference() {
		return mReference;
	}

	/**
	 * Cancels the download and prevents it from being finished. This method will not trigger the
	 * {@link FileDownloadListener#onFileDownloadedFailed(FileDownloader)} method.
	 */
	public void cancel() {
		// Guarded by SimpleHttpRequest's logging flag, not this class's.
		if (SimpleHttpRequest.LOGCAT_LOGGING) {
			Log.e(TAG, "Cancel file download");
		}
		// The task polls this flag before connecting and after each buffer read, so a read that
		// blocks delays the cancel.
		mIsCancelled = true;

		if (mDownloader != null) {
			mDownloader.cancel(true);
		}
	}

	/**
	 * Add an request header which will be send along to the http request. These headers will be valid for all http
	 * requests being executed!
	 * 
	 * @param headerKey
	 * @param headerValue
	 * @return
	 */
	public FileDownloader addHeader(String headerKey, String headerValue) {
		mHeaders.put(headerKey, headerValue);
		return this;
	}

	/**
	 * Remove a request header which will be send along to the http request. These headers will be valid for all http
	 * requests being executed!
	 * 
	 * @param headerKey
	 * @return
	 */
	public FileDownloader removeHeader(String headerKey) {
		mHeaders.remove(headerKey);
		return this;
	}

	/**
	 * Remove all request headers which will be send along to the http request. These headers will be valid for all http
	 * requests being executed!
	 * 
	 * @return
	 */
	public FileDownloader clearHeaders() {
		mHeaders.clear();
		return this;
	}

	/**
	 * @return the context
	 */
	protected Context getContext() {
		return mContext;
	}

	/**
	 * doInBackground runs on a worker thread. onProgressUpdate and onPostExecute run on the UI
	 * thread, so listener callbacks arrive there. A null result means failure.
	 */
	private class Downloader extends AsyncTask<String, Float, File> {
		private int mFilesize;
		private final File mFile = mDestination;

		@Override
		protected File doInBackground(String... params) {
			if (mIsCancelled) {
				return null;
			}

			InputStream inputStream = null;
			OutputStream outputStream = null;
			HttpURLConnection urlConnection = null;
			try {
				// Only spaces are rewritten, e.g. "a b.pdf" becomes "a+b.pdf"; other characters
				// pass unchanged.
				URL downloadUrl = new URL(params[0].replace(" ", "+"));
				urlConnection = (HttpURLConnection) downloadUrl.openConnection();
				urlConnection.addRequestProperty("Accept-Encoding", "gzip");

				if (mHeaders.size() > 0) {
					for (Map.Entry<String, String> header : mHeaders.entrySet()) {
						urlConnection.addRequestProperty(header.getKey(), header.getValue());
						// Logs header names only, and does so whether or not logging is turned on.
						Log.d(TAG, "Add header: " + header.getKey());
					}
				}

				urlConnection.connect();

				// Only 200 counts as success; any other status, 204 or 206 included, ends as a
				// failure.
				if (urlConnection.getResponseCode() != HttpStatus.SC_OK) {
					if (SimpleHttpRequest.LOGCAT_LOGGING) {
						Log.e(TAG, "Can't download file form " + params[0] + ". Error " + urlConnection.getResponseCode());
					}
					return null;
				}
				if (SimpleHttpRequest.LOGCAT_LOGGING) {
					Log.v(TAG, "Downloading " + params[0] + " to " + mFile);
				}
				// A gzipped body is decoded here. -1 when the server sends no length or gzips the
				// body. Progress is then never published, but the download still completes.
				boolean gzipped = "gzip".equalsIgnoreCase(urlConnection.getContentEncoding());
				mFilesize = gzipped ? -1 : urlConnection.getContentLength();
				inputStream = gzipped ? new GZIPInputStream(urlConnection.getInputStream()) : urlConnection.getInputStream();
				// Truncates an existing file. A missing parent directory raises IOException, which
				// ends as a failure.
				outputStream = new FileOutputStream(mFile);

				byte[] buffer = new byte[1024];
				long total = 0;
				int count = 0;
				while ((count = inputStream.read(buffer)) != -1) {
					if (mIsCancelled) {
						inputStream.close();
						return null;
					}
					total += count;
					// publishing the progress....
					if (mFilesize > 0) {
						// Percent of bytes read so far, published before the chunk is written;
						// e.g. 1024 of 2048 bytes gives 50.0.
						publishProgress(100.0F / mFilesize * total);
					}
					outputStream.write(buffer, 0, count);
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				try {
					if (outputStream != null)
						outputStream.close();
					if (inputStream != null)
						inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
			return mFile;
		}

		@Override
		protected void onProgressUpdate(Float... values) {
			if (mListener != null) {
				mListener.onFileDownloadProgress(FileDownloader.this, mFilesize, values[0]);
			}
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(File result) {
			super.onPostExecute(result);
			// delete file if cancelled...
			if (mIsCancelled) {
				if (mFile.exists()) {
					mFile.delete();
				}
			}

			if (mListener != null) {
				// A cancelled download gets no callback at all; onFileDownloadedFailed fires only
				// for uncancelled failures.
				if (mIsCancelled || result == null) {
					if (!mIsCancelled) {
						mListener.onFileDownloadedFailed(FileDownloader.this);
					}
				} else {
					mListener.onFileDownloaded(FileDownloader.this, result);
				}
			}
		}
	}
}
