package com.brimelin.lib.network.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.brimelin.lib.network.core.entity.MultipartProgressEntity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONObject;

/**
 * Main class of the simpleHttpClient library. The purpose of this small project
 * is to provide a clear and complete HTTP request executing layer. This is 
 * achieved by using a very clean setter-getter style for adding all sorts of 
 * parameters.
 * 
 * The request can be cancelled and it can show a cancel dialog in order to 
 * indicate progress to the user.
 */
public class SimpleHttpRequest implements MultipartProgressEntity.ProgressListener
{
	/**
	 * Error code is set if an unexpected exception occurred during the request. 
	 */
	public static final int STATUS_TIMEOUT = -1500;
	/**
	 * Error code is set if the SERVER (address) was not found. 
	 */
	public static final int STATUS_UNKNOWN_HOST = -1600;
	/**
	 * Error code is returned if a file disappeared or we don't have access to it anymore.
	 */
	public static final int STATUS_FILE_NOT_FOUND = -1700;
	/**
	 * Error code is set on a socket timeout or another I/O failure.
	 */
	public static final int STATUS_UNKNOWN = -1000;
	/**
	 * Debug log interface
	 */
	public static boolean LOGCAT_LOGGING = false;
	/**
	 * Logs full body to Logcat interface (if {@link #LOGCAT_LOGGING} == true)
	 */
	public static boolean LOGCAT_LOGGING_FULL_BODY = false;
	/**
	 * Saves debug logging to content storage.
	 */
	public static boolean SAVE_LOG = false;
	private static final String TAG = "SimpleHttpRequest";
	/**
	 * Levels accepted by log(). An unknown level skips Logcat but is still saved when SAVE_LOG is
	 * set.
	 */
	private static final int LOG_E = 1, LOG_W = 2, LOG_D = 3, LOG_I = 4, LOG_V = 5;
	
	/**
	 * Status code which can be returned by the stream reader.
	 */
	public static final int ABORT = -3000;

	protected final Context mContext;
	/**
	 * Main http request builder which is only available after the request has been run.
	 * 
	 * @see #run()
	 */
	private HttpRequestBuilder mBuilder = null;
	/**
	 * Optional JSON object as request content.
	 * 
	 * @deprecated Use raw body instead
	 */
	private JSONObject jsonObject = null;

	private String rawBody = null;
	
	/**
	 * Optional post parameters as request content.
	 */
	private List<BasicNameValuePair> postParams = null;
	
	/**
	 * Optional get parameters as request content.
	 */
	private List<BasicNameValuePair> getParams = null;

	/**
	 * Optional http headers for the request.
	 */
	private Set<BasicNameValuePair> headers = null;
	
	/**
	 * Optional files to encode with request (multipart/form-data).
	 */
	private HashMap<String, File> postFiles = null;
	
	/**
	 * Optional filenames for encode with request (multipart/form-data).
	 */
	private HashMap<String, String> postFileNames = null;
	
	/**
	 * Optional content types for files to encoded with request (multipart/form-data). 
	 */
	private HashMap<String, ContentType> postFileContentTypes = null;
	
	/**
	 * Map of listeners that returns a result from this request.
	 */
	private Set<SimpleHttpRequestResponseListener> mListeners = null;
	
	private SimpleHttpRequestProgressListener mProgressListener = null;
	private SimpleHttpRequestStreamConsumer mStreamConsumer = null;
	private HTTP mRequestMethod = null;
	private static int COUNTER = 0;
	/**
	 * This buffer grows for the life of the object and is never cleared. Each saveLog call writes
	 * everything collected so far, including earlier runs.
	 */
	private final StringBuilder mLogString = new StringBuilder();
	private String mHttpHost = null;
	private RequestTask mRequestTask = null;
	private File mDownloadTarget = null;
	private boolean mSkipDownloadWhenExists = false;
	/**
	 * Response BODY itself in string format.
	 */
	private String mResponseBody = null;
	/**
	 * Response code such as 200 (OK), 404 (Not found) or any other HTTP error
	 * code. Default value is 0 in case no response has been set at all by the
	 * task. This will only happen if the request isn't running or has just
	 * started the request task.
	 */
	private int mResponseCode = 0;
	/**
	 * Response HTTP entity of the last executed request. 
	 */
	private HttpEntity mResponseHttpEntity = null;
	private boolean mCancelled = false;
	private boolean mIsRunning = false;
	private boolean mParallelExecution = false;
	private long mContentLength = 0;
	
	private ProgressDialog mLoadingDialog = null;
	
	private String mUsername = null;
	private String mPassword = null;
	
	private Object userReference = null;

	private FailHandler failHandler = null;
	
	// Unique object counter
	private int instance = 0;
	
	// Default fail handler assigned to newly created requests
	public static FailHandler FAIL_HANDLER;
	
	public interface FailHandler {
		/**
		 * Called when normal onFail has been invoked.
		 * @param request
		 */
		void onFail(SimpleHttpRequest request, Context c);
	}
				
	/**
	 * Creates unique file name for the current day log file.
	 */
	public static final String getLogFile(Context context)
	{
		File dirInternal = new File(context.getFilesDir().getAbsoluteFile(), "log");
		dirInternal.mkdirs();
		Date date = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar.MONTH is zero-based, so the first month of the year appears as 0 in the name.
		String tempFileName = ""+cal.get(Calendar.YEAR)+"-"+cal.get(Calendar.MONTH)
			+"-"+cal.get(Calendar.DAY_OF_MONTH)+".txt";
		File file = new File(dirInternal, tempFileName);
		// Only the name is returned, because Context.openFileOutput rejects names that contain a
		// path separator. saveLog therefore writes to the files directory itself, not to the "log"
		// folder created here.
		return file.getName();
	}
	
	public SimpleHttpRequest(Context context)
	{
		postParams = new ArrayList<BasicNameValuePair>();
		getParams = new ArrayList<BasicNameValuePair>();
		headers = new HashSet<BasicNameValuePair>();
		postFiles = new HashMap<String, File>();
		postFileNames = new HashMap<String, String>();
		postFileContentTypes = new HashMap<String, ContentType>();
		mListeners = new HashSet<SimpleHttpRequestResponseListener>();
		mRequestMethod = HTTP.GET;
		// The number tags this request's log lines, as in TAG plus the instance number.
		instance = COUNTER++;
		
		mContext = context;
		
		// The default handler is copied when the request is constructed. Later changes to
		// FAIL_HANDLER do not reach existing requests.
		failHandler = FAIL_HANDLER;
	}
	
	public void setFailHandler(FailHandler fail) {
		failHandler = fail;
	}
	
	public Context getContext() {
		return mContext;
	}

	public boolean isSecure() {
		// Requires setHttpHost to have been called first. The check is a plain prefix match on
		// "https".
		return mHttpHost.startsWith("https");
	}
	
	public boolean isRunning()
	{
		return mIsRunning;
	}
	
	/**
	 * Enable or disable parallel execution. Works from Android 3.0 (API 11).
	 * Any earlier version will get default behavior.
	 * @param enabled if it is run on Android 3.0 or newer than it will run in 
	 * parallel (multi-threaded operation)
	 */
	public SimpleHttpRequest setParallelExecution(boolean enabled)
	{
		mParallelExecution = enabled;
		return this;
	}
	
	/**
	 * If a local download target is specified the request will download the file
	 * directly into that target path.
	 * Existing content in the target file will always be overwritten. Otherwise
	 * all response data is stored in the body element of the response instead.
	 * 
	 * @param target download file target
	 */
	public SimpleHttpRequest setDownloadTarget(File target)
	{
		return setDownloadTarget(target, false);
	}
	
	/**
	 * If a local download target is specified the request will download the file
	 * directly into that target path.
	 * Otherwise all response data is stored in the body element of the response instead.
	 * 
	 * @param target download file target
	 * @param skipOverwrite whether the download should be skipped in case the
	 * target already exists.
	 */
	public SimpleHttpRequest setDownloadTarget(File target, boolean skipOverwrite)
	{
		mDownloadTarget = target;
		mSkipDownloadWhenExists = skipOverwrite;
		return this;
	}
	
	public File getDownloadTarget()
	{
		return mDownloadTarget;
	}
	
	public SimpleHttpRequest setHttpHost(String host)
	{
		mHttpHost = host;
		return this;
	}
	
	public String getHttpHost()
	{
		return mHttpHost;
	}
	
	public SimpleHttpRequest setRequestMethod(HTTP method)
	{
		mRequestMethod = method;
		return this;
	}
	
	public HTTP getRequestMethod()
	{
		return mRequestMethod;
	}
	
	public SimpleHttpRequest setAccount(String username, String password)
	{
		mUsername = username;
		mPassword = password;
		return this;
	}

	public UsernamePasswordCredentials getAccount()
	{
		if (mUsername == null || mPassword == null)
		{
			return null;
		}
		else
		{
			return new UsernamePasswordCredentials(mUsername, mPassword);
		}
	}
	
	public SimpleHttpRequest registerListener(SimpleHttpRequestResponseListener listener)
	{
		mListeners.add(listener);
		return this;
	}
	
	public boolean unregisterListener(SimpleHttpRequestResponseListener listener)
	{
		return mListeners.remove(listener);
	}
	
	/**
	 * Sets listener for progress changes during the data transfer operation.
	 * @param progressListener
	 */
	public SimpleHttpRequest setProgressListener(SimpleHttpRequestProgressListener progressListener)
	{
		mProgressListener = progressListener;
		return this;
	}
	
	public SimpleHttpRequest setStreamConsumer(SimpleHttpRequestStreamConsumer consumer)
	{
		mStreamConsumer = consumer;
		return this;
	}

	/**
	 * Add JSON body stream to request. In case of multipart form data
	 * this will simply add the string object as one form data field.
	 * @param jsonObject raw JSON string
	 * @return request object for builder use
	 * @deprecated Use raw body instead
	 */
	@Deprecated
	public SimpleHttpRequest setJSONObject(JSONObject jsonObject){
		this.jsonObject = jsonObject;
		// Passing null removes every Content-Type header, including ones the caller added. A
		// repeated identical header is not duplicated, because BasicNameValuePair equality
		// compares both name and value.
		if(jsonObject == null)
			delHeader("Content-Type");
		else
			addHeader("Content-Type", "application/json; utf-8");
		return this;
	}
	
	@Deprecated
	public JSONObject getJSONObject(){
		return jsonObject;
	}

	/**
	 * Add raw body. In case of multipart form data
	 * this will simply add the string object as one form data field.
	 * @param rawBody raw data
	 * @return request object for builder use
	 */
	public SimpleHttpRequest setRawBody(String rawBody){
		this.rawBody = rawBody;
		return this;
	}

	public String getRawBody(){
		return this.rawBody;
	}

	/**
	 * 
	 * @param key
	 * @param value the string value of the specified object is used
	 * @return
	 */
	public SimpleHttpRequest addPostField(String key, Object value)
	{
		addField(key, value, postParams);
		return this;
	}
	
	/**
	 * Clears all post parameters with the specified key, if existing.
	 * @param key
	 * @return
	 */
	public SimpleHttpRequest delPostField(String key)
	{
		// removeField returns a new list, so any list previously obtained from getPostParams() no
		// longer reflects the request.
		postParams = removeField(key, postParams);
		return this;
	}
	
	/**
	 * Clears all post fields for the SimpleHttpRequest
	 * @return
	 */
	public SimpleHttpRequest clearPost()
	{
		postParams.clear();
		return this;
	}
	
	public List<BasicNameValuePair> getPostParams()
	{
		return postParams;
	}
	
	/**
	 * PUT fields share the POST parameter list, so both names read and change the same data.
	 */
	public SimpleHttpRequest delPutField(String key)
	{
		return delPostField(key);
	}
	
	public SimpleHttpRequest addPutField(String key, Object value)
	{
		return addPostField(key, value);
	}

	public SimpleHttpRequest clearPut()
	{
		return clearPost();
	}

	public List<BasicNameValuePair> getPutParams()
	{
		return postParams;
	}
	
	public SimpleHttpRequest addFile(String key, File file)
	{
		// Names and content types stored earlier for this key are kept. Only delFile or clearFiles
		// removes them.
		postFiles.put(key, file);
		return this;
	}
	
	public SimpleHttpRequest addFile(String key, File file, ContentType contenttype, String filename)
	{
		postFiles.put(key, file);
		postFileNames.put(key, filename);
		postFileContentTypes.put(key, contenttype);
		return this;
	}
	
	public HashMap<String, File> getFiles()
	{
		return postFiles;
	}
	
	public HashMap<String, String> getFilenames()
	{
		return postFileNames;
	}
	
	public HashMap<String, ContentType> getFileContentTypes()
	{
		return postFileContentTypes;
	}
	
	public SimpleHttpRequest delFile(String key)
	{
		postFiles.remove(key);
		postFileNames.remove(key);
		postFileContentTypes.remove(key);
		return this;
	}
	
	public SimpleHttpRequest clearFiles()
	{
		postFiles.clear();
		postFileNames.clear();
		postFileContentTypes.clear();
		return this;
	}
	
	public SimpleHttpRequest addGetField(String key, String value)
	{
		addField(key, value, getParams);
		return this;
	}
	
	public SimpleHttpRequest delGetField(String key)
	{
		getParams = removeField(key, getParams);
		return this;
	}
	
	public SimpleHttpRequest clearGet()
	{
		getParams.clear();
		return this;
	}
	
	public List<BasicNameValuePair> getGetParams()
	{
		return getParams;
	}

	public SimpleHttpRequest addHeader(String key, String value)
	{
		addField(key, value, headers);
		return this;
	}
	
	public SimpleHttpRequest delHeader(String key)
	{
		headers = removeField(key, headers);
		return this;
	}
	
	public SimpleHttpRequest clearHeaders()
	{
		headers.clear();
		return this;
	}
	
	public Set<BasicNameValuePair> getHeaders()
	{
		return headers;
	}

	/**
	 * Adds an user-defined reference. Only has meaning through the use of
	 * {@link #getReference()}.
	 * @param ref
	 */
	public SimpleHttpRequest setReference(Object ref)
	{
		userReference = ref;
		return this;
	}
	
	public Object getReference()
	{
		return userReference;
	}
	/**
	 * Returns the content-length of the supplied data so far. This works for POST / PUT
	 * (multipart) requests as soon as they have been run. For other requests the
	 * content length of the response entity is returned once it is known.
	 * @return the request content length
	 * @see #getResponseCode()
	 */
	public long getContentLength()
	{
		long contentLength = mContentLength;
		// Requires run() to have been called, because mBuilder is null before that. For a
		// multipart upload the entity length is used. Otherwise the length of the last response
		// entity is returned.
		if (mBuilder.getHttpRequest() instanceof HttpEntityEnclosingRequestBase)
		{
			if (((HttpEntityEnclosingRequestBase) mBuilder.getHttpRequest()).getEntity() instanceof MultipartProgressEntity)
			{
				MultipartProgressEntity httpEntity = (MultipartProgressEntity) ((HttpEntityEnclosingRequestBase) mBuilder.getHttpRequest()).getEntity();
				contentLength = httpEntity.getContentLength();	
			}
		}
		return contentLength;
	}
	
	/**
	 * Gets the response body from the HTTP request. Note that if 
	 * {@link #setDownloadTarget(File)} was used the download data is written to
	 * that file and this string only contains a note about where it was stored.
	 * @return the response body translated to string object
	 */
	public String getResponseBody()
	{
		return mResponseBody;
	}
	
	/**
	 * @return the response data from the last running HTTP request or 0 if the 
	 * request hasn't been run yet.
	 */
	public int getResponseCode()
	{
		return mResponseCode;
	}
	
	/**
	 * Gets the response entity retrieved from the HTTP connection. Returned value
	 * is null if the request hasn't finished properly yet.
	 * @return
	 */
	public HttpEntity getResponseHttpEntity()
	{
		return mResponseHttpEntity;
	}

	/**
	 * Shows indeterminate progress dialog using an UI thread.
	 * @param context
	 * @return
	 */
	public ProgressDialog showIndeterminateProgressDialog(Context context)
	{
		mLoadingDialog = new ProgressDialog(context);
		mLoadingDialog.setIndeterminate(true);
		mLoadingDialog.setTitle("Loading");
		mLoadingDialog.setMessage("Loading");
		mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				cancel();
			}
		});
		mLoadingDialog.show();
		return mLoadingDialog;
	}

	public boolean run()
	{
		mCancelled = false;
		// A new builder is created from the current field values on each run. Setter calls made
		// after this do not affect the request in flight.
		mBuilder = new HttpRequestBuilder(this);
		if (mBuilder.getHttpRequest() instanceof HttpEntityEnclosingRequestBase)
		{
			if (((HttpEntityEnclosingRequestBase) mBuilder.getHttpRequest()).getEntity() instanceof MultipartProgressEntity)
			{
				MultipartProgressEntity httpEntity = (MultipartProgressEntity) ((HttpEntityEnclosingRequestBase) mBuilder.getHttpRequest()).getEntity();
				// Registers this request so upload progress reaches onMultipartProgress and then
				// the progress listener.
				httpEntity.setProgressListener(this);
			}
		}
		mRequestTask = new RequestTask();
		mIsRunning = true;
		// Below API 11 the flag has no effect. On newer platforms, plain execute() runs tasks one
		// at a time on a single background thread.
		if (mParallelExecution && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			if (LOGCAT_LOGGING) {
				Log.i(TAG, "Parallel execution is enabled!");
			}
			mRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mBuilder);
		}
		else
		{
			mRequestTask.execute(mBuilder);
		}
		return true;
	}
	
	public void cancel()
	{
		// The flag is set first so the read loop in doInBackground sees it even if interrupting
		// the task has no effect. Without a task, listeners are notified directly.
		mCancelled = true;
		if (mRequestTask != null)
		{
			mRequestTask.cancel(true);
		}
		else
		{
			onCancel();
			if (mLoadingDialog != null)
			{
				mLoadingDialog.dismiss();
			}
		}
	}
	
	public boolean isCancelled()
	{
		return mCancelled;
	}
	
	/**
	 * Notifies all registered listeners that the request was cancelled.
	 */
	protected void onCancel()
	{
		for (SimpleHttpRequestResponseListener listener : mListeners)
		{
			if (listener != null)
			{
				listener.onSimpleHttpRequestCancelled(this);
			}
		}
	}
	
	/**
	 * Notifies all registered listeners of the failure and passes the request
	 * on to the fail handler, if any.
	 */
	protected void onFail()
	{
		for (SimpleHttpRequestResponseListener listener : mListeners)
		{
			if (listener != null)
			{
				listener.onSimpleHttpRequestFailed(this);
			}
		}
		// The fail handler runs after all listeners have been notified.
		if(failHandler != null)
			failHandler.onFail(this, getContext());
	}
	
	/**
	 * Called when there is no http error in the response code. This does not
	 * mean there is an error in the response content.
	 */
	protected void onSuccess()
	{
		for (SimpleHttpRequestResponseListener listener : mListeners)
		{
			if (listener != null)
			{
				listener.onSimpleHttpRequestCompleted(this);
			}
		}
	}
	
	public enum HTTP
	{
		GET("GET"),
		PUT("PUT"),
		POST("POST"),
		DELETE("DELETE");
		private HTTP(String value)
		{
			type = value;
		}
		@Override
		public String toString()
		{
			return type;
		}
		private String type;
	}
	
	private void addField(String key, Object value, Collection<BasicNameValuePair> collection)
	{
		// The value is stored through String.valueOf, so a null value is sent as the text "null".
		collection.add(new BasicNameValuePair(key, String.valueOf(value)));
	}

	private List<BasicNameValuePair> removeField(String key, List<BasicNameValuePair> keyvals)
	{
		List<BasicNameValuePair> newData = new ArrayList<BasicNameValuePair>();
		for (BasicNameValuePair p : keyvals)
		{
			if (!p.getName().equals(key))
			{
				newData.add(p);
			}
		}
		return newData;
	}
	
	private Set<BasicNameValuePair> removeField(String key, Set<BasicNameValuePair> keypairs)
	{
		Set<BasicNameValuePair> newData = new HashSet<BasicNameValuePair>();
		for (BasicNameValuePair p : keypairs)
		{
			if (!p.getName().equals(key))
			{
				newData.add(p);
			}
		}
		return newData;
	}
	
	@Override
	public void onMultipartProgress(MultipartProgressEntity entity, long transferred)
	{
		// For example, a 2000-byte multipart body with 500 bytes sent gives 25. With a length of 0
		// the division yields Infinity, so any bytes sent give 100. With 0 bytes sent the result
		// is NaN, which the int cast turns into 0.
		int percent = (int) Math.min(100.0F, 100.0F / getContentLength() * transferred);
		if (mProgressListener != null)
		{
			mProgressListener.onSimpleHttpRequestProgress(this, transferred, percent);
		}
	}
	
	/**
	 * AsyncTask that executes the built request in the background.
	 */
	private class RequestTask extends AsyncTask<HttpRequestBuilder, Integer, Object>
	{
		// Reference to the raw request input stream that was given to the custom consumer
		private InputStream mInputStream = null;
		
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(HttpRequestBuilder... httpRequestBuilder)
		{
			HttpResponse response = null;
			InputStream instream = null;
			OutputStream out = null;
			// An existing target kept by skipOverwrite is not requested again; the request counts as done.
			if (mDownloadTarget != null && mSkipDownloadWhenExists && mDownloadTarget.exists())
			{
				mResponseCode = 0;
				return null;
			}
			try
			{
				if (LOGCAT_LOGGING || SAVE_LOG)
				{
					log(LOG_E, "============================================================");
					log(LOG_W, getRequestMethod() + " - " + httpRequestBuilder[0].getDefaultURI().toString());
					log(LOG_E, "Headers:");
					for (Header header : httpRequestBuilder[0].getHeaders())
					{
						log(LOG_W, header.getName() + " : " + header.getValue());
					}

					@SuppressWarnings("deprecation")
					BasicHttpParams params = (BasicHttpParams) httpRequestBuilder[0].getHttpClient().getParams();
					if(httpRequestBuilder[0].getSimpleHttpRequestObject().getRawBody() != null)
					{
						log(LOG_E, "Params:");
						log(LOG_W, httpRequestBuilder[0].getSimpleHttpRequestObject().getRawBody());
					}
					else if(httpRequestBuilder[0].getSimpleHttpRequestObject().getJSONObject() != null)
					{
						log(LOG_E, "Params:");
						log(LOG_W, httpRequestBuilder[0].getSimpleHttpRequestObject().getJSONObject().toString());
					}
					else
					{
						log(LOG_E, "Params:");
						List<BasicNameValuePair> postParams = httpRequestBuilder[0].getSimpleHttpRequestObject().getPostParams();
						if (postParams.size() > 0)
						{
							for (BasicNameValuePair p : postParams)
								log(LOG_W, p.getName() + ": " + p.getValue());
						}
						HashMap<String, File> files = httpRequestBuilder[0].getSimpleHttpRequestObject().getFiles();
						Iterator<String> i = files.keySet().iterator();

						if (i.hasNext())
						{
							log(LOG_E, "Files:");
							while (i.hasNext())
							{
								String key = i.next();
								log(LOG_W, key + ": " + files.get(key));
							}
						}
					}
				}
				response = httpRequestBuilder[0].getHttpClient().execute(httpRequestBuilder[0].getHttpRequest());

				HttpEntity entity = response.getEntity();
				Header contentEncoding = response.getFirstHeader("content-encoding");

				boolean gzipped = false;

				// Stored even when null, so getResponseHttpEntity() shows an empty response.
				mResponseHttpEntity = entity;

				if (entity == null)
				{
					if (LOGCAT_LOGGING || SAVE_LOG)
					{
						log(LOG_E, "Response entity is EMPTY (" + entity + ")");
					}
				}
				else
				{
					// Only the first content-encoding header is checked, and the gzip match
					// ignores case.
					if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) gzipped = true;
					mResponseCode = response.getStatusLine().getStatusCode();
					mContentLength = entity.getContentLength();

					// Only 2xx data goes into the download target. Other responses are collected
					// as text so the error body stays readable through getResponseBody().
					boolean success = String.valueOf(mResponseCode).startsWith("2");
					
					// The cancel flag is checked once before the body is read and again for each
					// chunk. This early return skips the saveLog call at the end of the method.
					if (mCancelled || isCancelled())
					{
						log(LOG_E, "Task was cancelled!");
						return null;
					}

					byte[] buffer = new byte[1024];
					
					if (gzipped)
					{
						instream = new GZIPInputStream(entity.getContent());
					}
					else
					{
						instream = new BufferedInputStream(entity.getContent());
					}
					
					// The consumer path applies only to 2xx responses. The open stream is parked
					// in mInputStream and handed to the UI thread through the single -100 progress
					// marker. Returning ABORT makes onPostExecute skip listeners and dialog
					// handling, so the consumer is the only receiver of this response.
					if (String.valueOf(mResponseCode).startsWith("2") && mStreamConsumer != null)
					{
						log(LOG_V, "Custom stream consumer is set. Calling method and exiting request.");
						// Kept in a field so onProgressUpdate, which runs on the UI thread, can
						// deliver the stream to the consumer.
						mInputStream = instream;
						publishProgress(-100);
						return ABORT;
					}
					
					ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();

					// NETWORK GOT DATA
					// if a download is needed, redirect input to local file, otherwise to a byte buffer
					long receivedBytes = 0;

					// In case a target for the incoming stream is set the data is not written to a variable or character array.
					if (mDownloadTarget != null && success)
					{
						new File(mDownloadTarget.getParent()).mkdirs();
						// The target file is opened, and so truncated, only for a 2xx status.
						// Non-2xx data is never written to it.
						out = new FileOutputStream(mDownloadTarget);
					}
					
					while (true)
					{
						int readCount = instream.read(buffer);
						if (readCount == -1)
						{
							// NETWORK DATA READ COMPLETE, DOWNLOAD FINISHED
							mResponseBody = bodyBytes.toString();
							if (out != null && success)
							{
								// mContentLength is the entity length, which is -1 when the server
								// sends no length.
								mResponseBody = "\u00ab DATA STORED IN " + mDownloadTarget + ", " + mContentLength + " bytes \u00bb";
							}

							if (LOGCAT_LOGGING || SAVE_LOG)
							{
								log(LOG_E, "Response:");
								log(LOG_W, "Status " + mResponseCode);
								if (gzipped) log(LOG_W, "Content is gzipped!");
								log(LOG_W, "========= BODY =========");
								if (LOGCAT_LOGGING_FULL_BODY)
									log(LOG_W, "" + mResponseBody);
								else
									log(LOG_W, "" + mResponseBody.substring(0, Math.min(mResponseBody.length(), 512)));
							}
							
							break;
						}

						// Besides the task state our own flag is checked, so that cancel()
						// stops the transfer from within this thread.
						if (mCancelled || isCancelled())
						{
							// The stream is closed here so the transfer stops at once. The finally
							// block then closes it again, or closes the output file.
							instream.close();
							if (SAVE_LOG && !String.valueOf(mResponseCode).startsWith("2"))
							{
								// A cancelled transfer writes the log only when the status was not
								// 2xx, which matches the rule at the end of the method.
								saveLog();
							}
							return null;
						}

						// RUNNING NORMALLY
						receivedBytes += readCount;
						
						// Only update if content length is set
						if (mContentLength > 0)
							publishProgress((int) receivedBytes, Math.round((100 / (float) mContentLength) * receivedBytes));
						
						if (out != null && success)
						{
							out.write(buffer, 0, readCount);
						}
						else
						{
							// Bytes are collected and turned into text once at the end, using the
							// platform default charset, so no character is split between chunks.
							bodyBytes.write(buffer, 0, readCount);
						}
					}
				}
			}
			catch (SocketTimeoutException e)
			{
				// SocketTimeoutException and UnknownHostException are subclasses of IOException.
				// Their catch blocks must stay before the IOException catch, or the compiler
				// rejects them as unreachable.
				mResponseCode = STATUS_UNKNOWN;
				e.printStackTrace();
			}
			catch (UnknownHostException e)
			{
				mResponseCode = STATUS_UNKNOWN_HOST;
				e.printStackTrace();
			}
			catch (IOException e)
			{
				// Turn this into a fail if this was an authentication error
				e.printStackTrace();
				
				// An IOException whose message mentions an authentication challenge is reported as
				// 401, so listeners see an HTTP-style auth failure instead of STATUS_UNKNOWN.
				if(e.getMessage() != null && e.getMessage().toLowerCase().contains("authentication challenge"))
					mResponseCode = HttpStatus.SC_UNAUTHORIZED;
				else
					mResponseCode = STATUS_UNKNOWN;
			}
			catch (Exception e)
			{
				Log.e(TAG, "Unknown exception");
				// Any other exception is mapped to STATUS_TIMEOUT. Like every library code it is
				// negative, so onPostExecute reports a failure.
				mResponseCode = STATUS_TIMEOUT;
				e.printStackTrace();
			}
			finally
			{
				// Fills in the status when the entity was null, because the code is only read in
				// the non-null branch. A code already set by an exception handler is kept.
				if (response != null && mResponseCode == 0)
				{
					mResponseCode = response.getStatusLine().getStatusCode();
				}
				try
				{
					// A stream handed to the consumer is not closed here, because the consumer
					// reads it after doInBackground has returned.
					if (instream != null && instream != mInputStream) instream.close();
					if (out != null) out.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}

			// Only reached when the request completed or failed with a handled exception
			if (SAVE_LOG && !String.valueOf(mResponseCode).startsWith("2"))
			{
				// Logs are persisted only for non-2xx outcomes, which includes the negative
				// library codes.
				saveLog();
			}
			return null;
		}
		
		protected void onProgressUpdate(Integer... progress)
		{
			// A single value of -100 is the consumer hand-off marker. Every other update is a pair
			// of content length and percentage.
			if (progress.length == 1 && progress[0] == -100)
			{
				if (mStreamConsumer != null && mInputStream != null)
				{
					mStreamConsumer.onSimpleHttpRequestInputStreamReceived(mInputStream);
				}
			}
			else
			{
				// bytes is the count received so far and pos the percentage from doInBackground.
				// For example, 4096 bytes with 1024 received gives round(100 / 4096 * 1024) = 25.
				int bytes = progress[0];
				int pos = progress[1];
				if (mProgressListener != null)
				{
					mProgressListener.onSimpleHttpRequestProgress(SimpleHttpRequest.this, bytes, pos);
				}
				super.onProgressUpdate(progress);
			}
		}
		
		/**
		 * AsyncTask calls this instead of onPostExecute once the task has been cancelled, so
		 * listener notification for cancellation happens here.
		 */
		protected void onCancelled()
		{
			super.onCancelled();
			mIsRunning = false;
			SimpleHttpRequest.this.onCancel();
			if (mLoadingDialog != null)
			{
				mLoadingDialog.dismiss();
			}
		}
		
		protected void onPostExecute(Object result)
		{
			super.onPostExecute(result);
			
			// ABORT is boxed to an Integer by the return in doInBackground, so equals compares the
			// numeric value. Null results fall through to the normal handling.
			if (result != null && result.equals(ABORT))
			{
				mIsRunning = false;
				return;
			}
			if (mLoadingDialog != null)
			{
				mLoadingDialog.dismiss();
			}
			
			mIsRunning = false;
			// A cancel() that lands after doInBackground finished still suppresses both success
			// and failure callbacks.
			if (mCancelled || isCancelled())
			{
				// Do nothing with the response if the request was cancelled
			}
			else
			{
				// Only 4xx, 5xx and the library's negative status codes count as failure.
				// Everything else, including 0, 1xx and 3xx, is reported as success.
				boolean fail = String.valueOf(mResponseCode).startsWith("4") ||
						String.valueOf(mResponseCode).startsWith("5") ||
						mResponseCode < 0; // my own error codes 
				
				if (fail)
				{
					SimpleHttpRequest.this.onFail();
				}
				else
				{
					SimpleHttpRequest.this.onSuccess();
				}
			}
		}
		
	}
	
	public static interface SimpleHttpRequestResponseListener
	{
		/**
		 * Called when the post-processing has been applied to the request and 
		 * when the request itself has been run successfully.
		 * @param request the current request object containing the response data 
		 */
		void onSimpleHttpRequestCompleted(SimpleHttpRequest request);
		/**
		 * Called when an error occurred during the request.
		 * @param request the current request object containing the response data
		 */
		void onSimpleHttpRequestFailed(SimpleHttpRequest request);
		/**
		 * Called when the request was cancelled. 
		 * @param request the current request object containing the response data
		 */
		void onSimpleHttpRequestCancelled(SimpleHttpRequest request);
	}
	
	public static interface SimpleHttpRequestProgressListener
	{
		/**
		 * Called when the request has finished the upload post data taks 
		 * or when download progress has increased.
		 * @param request the current request object containing the response data
		 * @param bytes the amount of bytes currently transfered
		 * @param percent the progress percentage (in the range 0-100)
		 */
		void onSimpleHttpRequestProgress(SimpleHttpRequest request, long bytes, int percent);
	}
	
	public static interface SimpleHttpRequestStreamConsumer
	{
		/**
		 * A custom consumer is given the raw data stream. It is up to the user 
		 * to read out data efficiently in handy chunks.
		 * @param stream The raw response data coming in
		 */
		void onSimpleHttpRequestInputStreamReceived(InputStream stream);
	}
	
	private void log(int log, String input)
	{
		if (LOGCAT_LOGGING)
		{
			switch (log)
			{
			case LOG_E:
				Log.e(TAG + " " + instance, input);
				break;
			case LOG_W:
				Log.w(TAG + " " + instance, input);
				break;
			case LOG_D:
				Log.d(TAG + " " + instance, input);
				break;
			case LOG_I:
				Log.i(TAG + " " + instance, input);
				break;
			case LOG_V:
				Log.v(TAG + " " + instance, input);
				break;
			}
		}
		if (SAVE_LOG)
		{
			Date date = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			String text =
					new StringBuffer()
					.append(cal.get(Calendar.DAY_OF_MONTH)).append("-")
					.append(cal.get(Calendar.MONTH)).append("-")
					.append(cal.get(Calendar.YEAR)).append(" ")
					.append(cal.get(Calendar.HOUR_OF_DAY)).append(":")
					.append(cal.get(Calendar.MINUTE)).append(":")
					.append(cal.get(Calendar.SECOND)).append(".")
					.append(cal.get(Calendar.MILLISECOND))
					.toString();
			// Each saved log line keeps at most the first 1024 characters of the input.
			int truncated = Math.min(1024, input.length());
			mLogString.append("["+text+"] "+input.substring(0, truncated)+"\r\n");
		}
	}
	
	private void saveLog()
	{
		String logFileName = getLogFile(getContext());
		FileOutputStream out = null;
		try
		{
			if (LOGCAT_LOGGING)
			{
				Log.i(TAG, mLogString.toString());
			}
			// MODE_APPEND adds to the existing file for the day instead of replacing it.
			out = getContext().openFileOutput(logFileName, Context.MODE_APPEND);
			out.write(mLogString.toString().getBytes());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (out != null) out.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
