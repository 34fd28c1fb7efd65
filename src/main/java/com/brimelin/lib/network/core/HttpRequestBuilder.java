/*
 * Turns a SimpleHttpRequest into an Apache HttpClient request and builds a client to send it with.
 * The constructor picks one construct method by request method; each one builds its URI through
 * getDefaultURI, POST and PUT then attach a body from getEntity, and fillHeaders adds the headers
 * and basic authentication last. getDefaultURI also writes query fields back into the
 * SimpleHttpRequest, so building changes the object being read. getHttpClient is separate: it
 * builds a client whose HTTPS sockets come from MySSLSocketFactory, and falls back to a plain
 * client if any step throws.
 */
package com.brimelin.lib.network.core;

import com.brimelin.lib.network.core.entity.MultipartProgressEntity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * This class is used to build a generic {@link HttpUriRequest} and {@link DefaultHttpClient} object.<br>
 * The generic HttpUriRequest will be furthermore processed depending on the type of request which was made.<br>
 * This will be either {@link HttpDelete}, {@link HttpGet}, {@link HttpPost} or {@link HttpPut}.
 */
public final class HttpRequestBuilder {
	
	private final String TAG = "HttpRequestBuilder";

	private HttpUriRequest httpRequest = null;
	private SimpleHttpRequest simpleHttpRequest = null;

	private boolean disableCertificateChecks = false;

	/**
	 * The four checks are independent ifs, so at most one matches. If the method is none of GET,
	 * POST, PUT or DELETE, httpRequest stays null, and getHeaders will then throw a
	 * NullPointerException.
	 */
	public HttpRequestBuilder(SimpleHttpRequest httpRequestObj) {
		simpleHttpRequest = httpRequestObj;
		if (httpRequestObj.getRequestMethod() == SimpleHttpRequest.HTTP.GET) {
			httpRequest = constructGetRequest();
		}
		if (httpRequestObj.getRequestMethod() == SimpleHttpRequest.HTTP.POST) {
			httpRequest = constructPostRequest();
		}
		if (httpRequestObj.getRequestMethod() == SimpleHttpRequest.HTTP.PUT) {
			httpRequest = constructPutRequest();
		}
		if (httpRequestObj.getRequestMethod() == SimpleHttpRequest.HTTP.DELETE) {
			httpRequest = constructDeleteRequest();
		}
	}

	/**
	 * @return the {@link SimpleHttpRequest} this builder was created from
	 */
	public SimpleHttpRequest getSimpleHttpRequestObject() {
		return simpleHttpRequest;
	}

	/**
	 * @return the new created {@link HttpUriRequest}
	 */
	public HttpUriRequest getHttpRequest() {
		return httpRequest;
	}

	/**
	 * Create generated httpClient
	 * 
	 * @return {@link DefaultHttpClient}
	 */
	public DefaultHttpClient getHttpClient() {
		// The main client waits 20 seconds to connect and up to one hour (3600000 ms) for data.
		// The fallback in the catch block keeps the 20 second connect timeout but uses two minutes
		// (120000 ms), and it relies on DefaultHttpClient's own scheme registry.
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null creates an empty key store, which only satisfies the super
			// constructor. The two overridden createSocket methods build their sockets from the
			// factory's own sslContext instead.
			trustStore.load(null, null);
			SSLSocketFactory sf = new MySSLSocketFactory(trustStore);
			
			if (disableCertificateChecks) {
				sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
			} else {
				sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
			}
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 3600000);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			// A thread-safe connection manager lets one client serve requests from several
			// threads.
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

			
			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 120000);
			return new DefaultHttpClient(params);
		}
	}

	public URI getDefaultURI() {
		// Create URI
		URI uri = null;
		StringBuilder path = new StringBuilder();

		String urlPath = simpleHttpRequest.getHttpHost();

		// get the possible GET parameters out of the base url
		String[] getParts = urlPath.split("\\?");
		if (getParts.length == 2) {
			String[] parts = getParts[1].split("\\&");
			for (String part : parts) {
				String[] values = part.split("=");
				// A part such as "a=b=c" splits into three values, so it is kept as raw text in
				// path rather than becoming a field.
				if (values.length == 2) {
					// Stored decoded, because format() below encodes them again.
					try {
						simpleHttpRequest.addGetField(URLDecoder.decode(values[0], "UTF-8"), URLDecoder.decode(values[1], "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					if (path.length() > 0) {
						path.append("&");
					}
					path.append(part); // possible just a service like "&WSDL", "&qlt=json"
				}
			}
		}

		// Spaces become '+' before parsing, because URI.create throws IllegalArgumentException on
		// a raw space. Only the scheme, host, port and path of baseUri are reused; its own query
		// is rebuilt below.
		URI baseUri = URI.create(urlPath.replace(" ", "+"));
		try {
			// Android & URI Problem: does not accept unencoded url parameters :-( and includes other parameters in a unwanted way
			uri = URIUtils.createURI(baseUri.getScheme(), baseUri.getHost(), baseUri.getPort(), baseUri.getPath(),
					URLEncoder.encode(path.toString(), "UTF-8") + (path.length() > 0 && simpleHttpRequest.getGetParams().size() > 0 ? "&" : "")
							+ URLEncodedUtils.format(simpleHttpRequest.getGetParams(), "UTF-8"),
					null);
			
			String[] newGetParams = uri.toString().split("\\?");
			// With no GET fields the query is cut off entirely, which also drops any bare parts
			// collected in path; a request with neither ends up with no trailing '?'.
			if (simpleHttpRequest.getGetParams().size() == 0) {
				uri = URI.create(newGetParams[0]); // needed because java can never keep the encoding of traditional "&getParam" get fields....
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Null when createURI or the encoder throws, and the request is then built with that null
		// URI.
		return uri;
	}

	public Header[] getHeaders() {
		return httpRequest.getAllHeaders();
	}

	private HttpUriRequest constructGetRequest() {
		HttpGet request;
		request = new HttpGet(getDefaultURI());
		fillHeaders(request);
		return request;
	}

	private HttpUriRequest constructDeleteRequest() {
		HttpDelete request;
		request = new HttpDelete(getDefaultURI());
		fillHeaders(request);
		return request;
	}

	private HttpUriRequest constructPostRequest() {
		HttpPost request;
		request = new HttpPost(getDefaultURI());

		HttpEntity entity = getEntity(simpleHttpRequest);
		if (entity != null) {
			request.setEntity(entity);
		}

		fillHeaders(request);
		return request;
	}

	private HttpUriRequest constructPutRequest() {
		HttpPut request;
		request = new HttpPut(getDefaultURI());

		HttpEntity entity = getEntity(simpleHttpRequest);
		if (entity != null) {
			request.setEntity(entity);
		}

		fillHeaders(request);
		return request;
	}

	/**
	 * Picks the body by priority: the raw body first, then the JSON object, and only when both are
	 * null a multipart form of the post fields and files. The two string bodies are UTF-8 encoded.
	 */
	private HttpEntity getEntity(SimpleHttpRequest request) {
		if (request.getRawBody() != null) {
			StringEntity entity = null;
			try {
				entity = new StringEntity(request.getRawBody(), "UTF-8");
			} catch (UnsupportedCharsetException e) {
				e.printStackTrace();
			}
			return entity;
		} else if (request.getJSONObject() != null) {
			StringEntity entity = null;
			try {
				entity = new StringEntity(request.getJSONObject().toString(), "UTF-8");
			} catch (UnsupportedCharsetException e) {
				e.printStackTrace();
			}
			return entity;
		} else {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();

			// add all text fields
			ContentType cType = ContentType.APPLICATION_JSON;
			for (NameValuePair param : request.getPostParams()) {
				builder.addTextBody(param.getName(), param.getValue(), cType);

			}

			// add all file fields
			for (String name : request.getFiles().keySet()) {
				String filename = request.getFilenames().get(name);
				ContentType contentType = request.getFileContentTypes().get(name);

				// A file gets an explicit content type and file name only when both are registered
				// for it; otherwise FileBody chooses its own defaults.
				if (filename != null && contentType != null) {
					builder.addBinaryBody(name, request.getFiles().get(name), contentType, filename);
				} else {
					builder.addPart(name, new FileBody(request.getFiles().get(name)));
				}
			}

			// The built multipart entity is handed to MultipartProgressEntity through
			// setEntityReference, and that wrapper becomes the request body.
			MultipartProgressEntity reqEntity = new MultipartProgressEntity();
			reqEntity.setEntityReference(builder.build());
			return reqEntity;
		}
	}

	private void fillHeaders(HttpUriRequest request) {
		// addHeader appends, so a name listed twice is sent as two separate headers.
		for (NameValuePair param : simpleHttpRequest.getHeaders()) {
			request.addHeader(param.getName(), param.getValue());
		}

		// BasicScheme turns the account into an Authorization header. If authenticate throws, the
		// error is printed and the request goes out without that header.
		if (simpleHttpRequest.getAccount() != null) {
			// Automatically add authentication with username and password using BasicAuthentication scheme
			BasicScheme scheme = new BasicScheme();
			try {
				request.addHeader(scheme.authenticate(simpleHttpRequest.getAccount(), request));
			} catch (AuthenticationException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds TLS sockets from its own SSLContext, whose single trust manager wraps the platform
	 * default one.
	 */
	private class MySSLSocketFactory extends SSLSocketFactory {
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
			super(truststore);

			// system default trust manager, used to verify the certificate chains
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			final X509TrustManager defaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];

			TrustManager tm = new X509TrustManager() {
				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return defaultTrustManager.getAcceptedIssuers();
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					if (chain == null || chain.length == 0) {
						throw new CertificateException("Empty certificate chain");
					}
					for (X509Certificate cert : chain) {
						cert.checkValidity();
					}
					defaultTrustManager.checkServerTrusted(chain, authType);
				}

				@Override
				public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					if (chain == null || chain.length == 0) {
						throw new CertificateException("Empty certificate chain");
					}
					for (X509Certificate cert : chain) {
						cert.checkValidity();
					}
					defaultTrustManager.checkClientTrusted(chain, authType);
				}
			};

			// Null key managers mean no client certificate is offered, and a null random source
			// lets the context use its default one.
			sslContext.init(null, new TrustManager[] { tm }, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
			return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}

	}
}
