/*
 * Logs a manager in and, on success, stores the returned session and manager details in the
 * SessionManager singleton. buildAuthJson takes credentials from a User param when one is set, or
 * else from saved auto-login preferences, and always adds the GCM registration ID; doTransaction
 * posts that JSON. onResult fills SessionManager, broadcasts a login-change intent and posts code
 * 18 to the Handler, while onStop posts code 19.
 */
package com.alnedor.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alnedor.http.HttpRequestTask;
import com.alnedor.model.CardVerify;
import com.alnedor.model.User;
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

public class ManagerAuthenticationRequest extends TransactionBase {

	private TransactionBase parent;
	
	
	public TransactionBase getParent() {
		return parent;
	}

	public void setParent(TransactionBase parent) {
		this.parent = parent;
	}
	
	@Override
	public void onResult(Object result) {
		super.onResult(result);
	}

	@Override
	public void onResult(boolean isSuccess, long tid, String message, Object raw) {
		super.onResult(isSuccess, tid, message, raw);
		
		if (this.success) {
			if (this.resultCode.equalsIgnoreCase(ResultCodes.successCode)) {
				
				try {

					// extraInfo is set first because setSessionId below reads it back through
					// getExtraInfo.
					extraInfo = response.getString("CompanySessionID");

					String managerIndex = response.getString("ManagerIndex");
					String managerName = response.getString("ManagerName");
					String managerType = response.getString("ManagerType");
					String userEmail = response.getString("CompanyStatus");
					// Every key is read before any SessionManager setter runs, so a missing key
					// throws before the session changes and no broadcast is sent.
					String loginType = response.getString("AuthenticationType");
				
					SessionManager.getInstance().setSessionId(getExtraInfo());
					SessionManager.getInstance().setManagerIndex(managerIndex);
					SessionManager.getInstance().setManagerName(managerName);
					SessionManager.getInstance().setManagerType(managerType);
					SessionManager.getInstance().setUserEmail(userEmail);
					SessionManager.getInstance().setLoginType(loginType);
					
					// The broadcast goes out only after all six session values are stored.
					ApplicationContext.getInstance().sendBroadcast(new Intent("com.alnedor.login.ui.change"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		Handler handler = getHandler();
		if ( handler != null ) {
			Message msg = handler.obtainMessage();
			msg.what = 18;
			if ( this.success )
				msg.obj = raw;
			else
				msg.obj = message;
			handler.sendMessage(msg);
		}
	}

	public String buildAuthJson() {
		
	    try {
	        	JSONObject json = new JSONObject();

	        	User user = (User)getParam();
	        	
        		// With a User param, its tag and encoded value become ManagerID and
        		// ManagerPassword, and the last CardVerify value, if any, becomes
        		// ManagerAuthenticationCode.
        		if ( user != null ) {
		        	json.put("ManagerID", user.getTag());
		        	json.put("ManagerPassword", user.getEncodedValue());

		        	List<Verify> verifies = ((User) getParam()).getVerifies();
					if ( verifies != null ) {
						for (Verify verify : verifies ) {
							if (verify instanceof CardVerify) {

								json.put("ManagerAuthenticationCode", verify.getValue());
							}
						}
					}	        		
				} else {
					// Without a param, stored credentials are used only when auto-login is on and
					// both the saved ID and password are non-empty; otherwise neither key is sent.
					if ( LoginPreferences.getInstance().isAutoLogin() ) {
						String userId = LoginPreferences.getInstance().getLoginId();
						String userPasswd = LoginPreferences.getInstance().getLoginPasswd();
	
						if ( !userId.isEmpty() && !userPasswd.isEmpty()) {
							json.put("ManagerID", userId);
							json.put("ManagerPassword", userPasswd);
						}
					}
				}

				
				// Added in every case, so a request with no credentials still carries this one
				// key.
				json.put("ManagerGCMID", GcmRegistrar.getInstance().getRegistrationId());
				
	        	return (json != null ? json.toString() : "");
	    } catch (Throwable t) {
	        // A failure, including a ClassCastException when the param is not a User, is rethrown
	        // unchecked.
	        throw new RuntimeException(t);
	    }
	    
	}

	@Override
	public void onStop(Object result) {
		super.onStop(result);

		Handler handler = getHandler();
		if ( handler != null ) {
			Message msg = handler.obtainMessage();
			// Only the code is sent; msg.obj is left unset.
			msg.what = 19;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void doTransaction(Object extra) {
		
		// Only mode 0 does anything; other modes neither send nor post a message.
		if ( AppConstants.mode == 0 ) {
			
			String accessUrl = "https://attendance.example/Attendance/Service.php?ServiceType=CompanyAuthentication";
			
			HttpRequestBase req = new HttpPost(accessUrl);
			
			String reqJson = buildAuthJson();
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
