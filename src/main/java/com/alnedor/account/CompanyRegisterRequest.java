/*
 * Registers a new company with its manager and keeps the session ID the server returns. The
 * constructor seeds an OrganizationInfo whose type code comes from LoginPreferences, plus an empty
 * ManagerUser. The caller completes these through getParam, then doTransaction serializes them
 * without any session ID and posts them. On success the returned CompanySessionID is stored in
 * extraInfo rather than in SessionManager, and the Handler gets code 33 for results and 34 for
 * stops.
 */
package com.alnedor.account;

import android.os.Handler;
import android.os.Message;

import com.alnedor.http.HttpRequestTask;
import com.alnedor.model.CardVerify;
import com.alnedor.model.ManagerUser;
import com.alnedor.model.OrganizationInfo;
import com.alnedor.model.Verify;
import com.alnedor.support.GcmRegistrar;
import com.alnedor.support.LoginPreferences;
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

public class CompanyRegisterRequest extends TransactionBase {

	/**
	 * The group type is read once here, so later changes to the preference do not affect this
	 * request.
	 */
	public CompanyRegisterRequest() {
		OrganizationInfo organization = new OrganizationInfo();
		organization.setCode(LoginPreferences.getInstance().getGroupType());
		ManagerUser manager = new ManagerUser();
		
		organization.setManager(manager);
		
		setParam(organization);
	}
	
	/**
	 * Builds the payload without a session ID; any failure is rethrown unchecked.
	 */
	private String buildCompanyJson() {
		
	    try {
	        	JSONObject json = new JSONObject();

	        	json.put("CompanyType", ((OrganizationInfo) param).getCode());
	        	json.put("ManagerGCMID", GcmRegistrar.getInstance().getRegistrationId());
	        	json.put("CompanyName", ((OrganizationInfo) param).getName());
	        	json.put("CompanyNumber", ((OrganizationInfo) param).getNumber());
	        	json.put("CompanyAddress", ((OrganizationInfo) param).getAddress());

	        	ManagerUser manager = ((OrganizationInfo) getParam()).getManager();
	        	List<Verify> verifies = manager.getVerifies();
				if ( verifies != null ) {
					// With several CardVerify entries the last one's value wins, because put
					// overwrites the key.
					for (Verify verify : verifies ) {
						if (verify instanceof CardVerify) {

							json.put("ManagerAuthenticationCode", verify.getValue());
						}
					}
				}	        		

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
		// Runs first so success, resultCode and response are set before the checks below.
		super.onResult(isSuccess, tid, message, raw);
		
		if (this.success) {
			if (this.resultCode.equalsIgnoreCase(ResultCodes.successCode)) {
				
				try {

					// The session ID is kept only in the inherited extraInfo field; nothing here
					// passes it to SessionManager.
					extraInfo = response.getString("CompanySessionID");

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
		Handler handler = getHandler();
		if ( handler != null ) {
			Message msg = handler.obtainMessage();
			msg.what = 33;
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
			Message msg = handler.obtainMessage();
			msg.what = 34;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void doTransaction(Object extra) {
		
		if ( AppConstants.mode == 0 ) {
			
			String accessUrl = "https://attendance.example/Attendance/Service.php?ServiceType=CompanyRegiste";
			
			HttpRequestBase req = new HttpPost(accessUrl);
			
			String reqJson = buildCompanyJson();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("ServiceValue", reqJson));
			try {
				((HttpPost) req).setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
				HttpRequestTask.applyTimeouts(req.getParams());
				// On an encoding failure no task starts, yet the trace still logs the URL.
				new HttpRequestTask(0, req, this, extra);
			
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			ApplicationContext.logTrace("Transaction", "sendTransaction "+accessUrl);
			
		} else if ( AppConstants.mode == 1 ) {
			Handler handler = getHandler();
			if ( handler != null ) {
				Message msg = handler.obtainMessage();
				msg.what = 33;
				msg.obj = extra;
				handler.sendMessage(msg);
			}
		}
		
	}
}
