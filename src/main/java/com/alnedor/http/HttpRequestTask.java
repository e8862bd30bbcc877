/*
 * Runs one HTTP request on its own thread, which the constructor starts, and reports the outcome
 * through a callback. run calls execute, which may redirect the request to another server, sends
 * it with this object as the response handler, then shuts the client's connections down.
 * handleResponse reads the body as UTF-8 text and delivers it as success. Connection or read
 * failures deliver false with the exception's class name as the text.
 */
package com.alnedor.http;

import com.alnedor.tappcard.ApplicationContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class HttpRequestTask extends Thread implements ResponseHandler{
	private final String tag = "HttpClient";
	/**
	 * Passed back unchanged with every result so the caller can tell which request it belongs to.
	 */
	private long requestId;
	private HttpRequestBase request;
	private ResponseCallback callback;
	/**
	 * Not read by this class; only passed through to the callback with the result.
	 */
	private Object userData;
	private DefaultHttpClient client;
	
	public HttpRequestTask(long id, HttpRequestBase request, ResponseCallback callback, Object userData) {
		requestId = id;
		this.request = request;
		this.callback = callback;
		// Each task owns a fresh client, which execute shuts down after its single request.
		client = new DefaultHttpClient();
		this.userData = userData;
		// Starting last means every field above is set before run can read them; a second start
		// call would throw IllegalThreadStateException.
		this.start();
	}
	
	/**
	 * Writes three timeouts into the given parameter set; they take effect only for a client built
	 * on that set.
	 */
	public static void applyTimeouts(HttpParams httpParameters) {
		// Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 10000;
        httpParameters.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 
        		timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT) 
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 30000;
        httpParameters.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 
        		timeoutSocket);
        // Set connection manager timeout (in milliseconds)
        httpParameters.setLongParameter(ConnManagerPNames.TIMEOUT, 10000);
	}
	
	public void execute() throws IOException {
		// The system property tappcard.server (e.g. http://127.0.0.1:8099) takes the place of the
		// scheme, host and port the request names; unset, the request goes where it names.
		String server = System.getProperty("tappcard.server");
		if (server != null) {
			// Only the leading scheme and authority are swapped, so path and query stay; a URI
			// whose scheme has uppercase letters does not match and is left as is.
			request.setURI(URI.create(request.getURI().toString().replaceFirst("^[a-z]+://[^/]+", server)));
		}
		// The client serves this one request, so its connections are released once it is done.
		try {
			client.execute(request, this);
		} finally {
			// By this point handleResponse has already delivered the result, or an exception is on
			// its way to run.
			client.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * Runs on this task's thread, not the caller's; with no callback the result is only logged and
	 * dropped.
	 */
	void deliver (boolean succeed, String responseData) {
		if(callback == null) {
			ApplicationContext.logTrace(tag, "mReceiveHanlder == null , maybe activity is status is not activated");
		}
		else {
			callback.onResult(succeed, requestId, responseData, userData);
		}
	}

	@Override
	public Object handleResponse(HttpResponse response) {
		response.getStatusLine().getStatusCode();
		
		HttpEntity item = response.getEntity();
		if(item == null) {
			deliver(false, "HttpEntity null");
			return null;
		}
		else {
			InputStream content;
			StringBuilder result = new StringBuilder();
			try {
				content = item.getContent(); 
				BufferedReader reader = new BufferedReader(new InputStreamReader(content, "UTF-8"));
				String line = null;
				while((line = reader.readLine())!= null) {
					// Line endings are normalised, so a body "a\r\nb" is collected as "a\nb\n".
					result.append(line + "\n");
				}
				content.close();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				deliver(false, "IllegalStateException");
				return null;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				deliver(false, "UnsupportedEncodingException");
				return null;
			} catch (IOException e) {
				e.printStackTrace();		
				deliver(false, "IOException");
				return null;
			}
			
			// The status code is not checked, so any readable body counts as success; trimming
			// turns "a\nb\n" into "a\nb", and an empty body into "".
			deliver(true, result.toString().trim());
			return null;
		}        
	}
	
	@Override
	public void run() {
		try {
			execute();
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
			deliver(false, "HttpHostConnectException");
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			deliver(false, "ConnectTimeoutException");
		} catch (Exception e) {
			e.printStackTrace();
			deliver(false, "Exception");
		}
	}
}
