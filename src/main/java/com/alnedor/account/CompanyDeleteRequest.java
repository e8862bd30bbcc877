/*
 * Sends a company-delete call for the current session and reports the outcome to the caller's
 * Handler. doTransaction wraps the session ID in a JSON string, posts it as the form field
 * ServiceValue, and hands the request to an HttpRequestTask along with this object. The response
 * comes back through onResult, which posts message code 81, or through onStop, which posts 82.
 */
package com.alnedor.account;

import android.os.Handler;
import android.os.Message;

import com.alnedor.http.HttpRequestTask;
import com.alnedor.tappcard.AppConstants;
import com.alnedor.tappcard.ApplicationContext;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CompanyDeleteRequest extends TransactionBase {

	/**
	 * Builds a one-key JSON object from the SessionManager session ID; any failure, including a
	 * JSONException, is rethrown unchecked and so escapes doTransaction.
	 */
	private String buildSessionJson() {
		
	    try {
	        	JSONObject json = new JSONObject();

	        	json.put("CompanySessionID", SessionManager.getInstance().getSessionId());

	        	return (json != null ? json.toString() : "");
	    } catch (Throwable t) {
	        	throw new RuntimeException(t);
	    }
	    
	}

	@Override
	public void onResult(Object result) {
		super.onResult(result);
	}

	@Override
	public void onResult(boolean isSuccess, long tid, String message, Object raw) {
		// The base call runs first because the checks below read the inherited success and
		// resultCode fields.
		super.onResult(isSuccess, tid, message, raw);
		
		if (this.success) {
			if (this.resultCode.equalsIgnoreCase(ResultCodes.successCode)) {
				
			}
		}
		Handler handler = getHandler();
		if ( handler != null ) {
			Message msg = getHandler().obtainMessage();
			msg.what = 81;
			// On success the handler receives the raw response, otherwise the message string.
			if ( this.success )
				msg.obj = raw;
			else
				msg.obj = message;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onStop(Object result) {
		super.onStop(result);

		Handler handler = getHandler();
		if ( handler != null ) {
			Message msg = getHandler().obtainMessage();
			msg.what = 82;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void doTransaction(Object extra) {
		
		// Only mode 0 sends anything; in any other mode the call does nothing.
		if ( AppConstants.mode == 0 ) {
			
			String accessUrl = "https://attendance.example/Attendance/Service.php?ServiceType=CompanyDelete";
			
			HttpRequestBase req = new HttpPost(accessUrl);
			
			String reqJson = buildSessionJson();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("ServiceValue", reqJson));
			try {
				((HttpPost) req).setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
				HttpRequestTask.applyTimeouts(req.getParams());
				new HttpRequestTask(0, req, this, extra);
			
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			ApplicationContext.logTrace("Transaction", "sendTransaction "+accessUrl);
		}
		
	}
}
