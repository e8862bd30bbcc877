/*
 * Fetches the current company's details and its manager for the session and caches them in fields
 * that the getters read. doTransaction posts the session ID as JSON. On a successful result,
 * onResult(boolean, ...) copies the company strings and builds a ManagerUser from the response,
 * then posts code 49 to the Handler. The getters return null until such a result has been parsed,
 * and getStatus turns the status string into a LicenseState.
 */
package com.alnedor.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alnedor.http.HttpRequestTask;
import com.alnedor.model.ManagerUser;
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
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyInfo extends TransactionBase {
	protected String status;
	protected String name;
	protected String type;
	protected String number;
	protected String address;
	protected ManagerUser manager;

	public CompanyInfo(Context context) {
		super(context);
	}

	/**
	 * Same one-key session JSON as the other request classes; failures are rethrown unchecked.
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

	public ManagerUser getManager() {
		return manager;
	}

	@Override
	public void onResult(Object result) {
		// Code 48 is posted before the base call, unlike the other overload, which calls the base
		// first.
		Handler handler = getHandler();
		if ( handler != null ) {
			Message msg = handler.obtainMessage();
			msg.what = 48;
			msg.obj = result;
			handler.sendMessage(msg);
		}
		
		super.onResult(result);
	}

	@Override
	public void onResult(boolean isSuccess, long tid, String message, Object raw) {
		super.onResult(isSuccess, tid, message, raw);
		
		// Fields are filled only when the call succeeded and resultCode equals successCode
		// ignoring case; otherwise they keep their earlier values.
		if (this.success) {
			if (this.resultCode.equalsIgnoreCase(ResultCodes.successCode)) {
				
				try {
					// getString throws on a missing key, so parsing stops at the first absent
					// field: the fields set before it keep their new values, and the later ones do
					// not change.
					status = response.getString("CompanyStatus");
					name = response.getString("CompanyName");
					type = response.getString("CompanyType");
					number = response.getString("CompanyNumber");
					address = response.getString("CompanyAddress");

					this.manager = new ManagerUser();
					
					manager.setUuid(response.getString("ManagerIndex"));
					manager.setName(response.getString("ManagerName"));
					manager.setPhoneNumber(response.getString("ManagerPhone"));
					manager.setTag(response.getString("ManagerID"));
					manager.setRole(response.getString("ManagerType"));

					String authenticationCode = response.getString("ManagerAuthenticationCode");
					// An empty code adds no verify; a non-empty one is attached under verify type
					// 15.
					if (!authenticationCode.isEmpty() && authenticationCode != null) {
						
						manager.addVerifyOfType(15, authenticationCode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
		Handler handler = getHandler();
		if ( handler != null ) {
			Message msg = handler.obtainMessage();
			msg.what = 49;
			if ( this.success )
				msg.obj = raw;
			else
				msg.obj = message;
			handler.sendMessage(msg);
		}
	}

	public String getName() {
		return name;
	}

	@Override
	public void onStop(Object result) {
		super.onStop(result);

		Handler handler = getHandler();
		if ( handler != null ) {
			Message msg = handler.obtainMessage();
			msg.what = 50;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}

	public String getType() {
		return type;
	}

	@Override
	public void doTransaction(Object extra) {
		
		if ( AppConstants.mode == 0 ) {
			
			String accessUrl = "https://attendance.example/Attendance/Service.php?ServiceType=CompanySearch";
			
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
		} else if ( AppConstants.mode == 1 ) {
			Handler handler = getHandler();
			if ( handler != null ) {
				Message msg = handler.obtainMessage();
				msg.what = 49;
				msg.obj = extra;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Matching ignores case, so "Trial" gives TRIAL, while any other text, such as "EXPIRED",
	 * falls through to FIRST. status must have been set by a successful result first, or the
	 * equalsIgnoreCase call throws a NullPointerException.
	 */
	public LicenseState getStatus() {
		if ( status.equalsIgnoreCase("TRIAL") ) {
			return LicenseState.TRIAL;
		} else if ( status.equalsIgnoreCase("GENUINE") ) {
			return LicenseState.GENUINE;
		} else if ( status.equalsIgnoreCase("SUSPENSION") ) {
			return LicenseState.SUSPENSION;
		} else if ( status.equalsIgnoreCase("NONE") ) {
			return LicenseState.NONE;
		} else {
			return LicenseState.FIRST;
		}
		
	}

	public String getNumber() {
		return number;
	}

	public String getAddress() {
		return address;
	}
}
