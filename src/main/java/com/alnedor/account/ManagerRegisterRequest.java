/*
 * Registers a new manager under the current company session and can upload a photo with it. The
 * constructor stores a ManagerUser holding only the name; the caller fills in ID, password, phone,
 * verifies and the photo path through getParam. doTransaction sends a multipart POST with the JSON
 * built by buildManagerJson and, if present, the photo file. A successful result stores the new
 * ManagerIndex, and the Handler gets code 33 or 34.
 */
package com.alnedor.account;

import android.os.Handler;
import android.os.Message;

import com.alnedor.http.HttpRequestTask;
import com.alnedor.model.CardVerify;
import com.alnedor.model.ManagerUser;
import com.alnedor.model.User;
import com.alnedor.model.Verify;
import com.alnedor.support.GcmRegistrar;
import com.alnedor.tappcard.AppConstants;
import com.alnedor.tappcard.ApplicationContext;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRegisterRequest extends TransactionBase {

	/**
	 * Null until a successful result supplies ManagerIndex; no getter in this class exposes it.
	 */
	protected String managerIndex;
	
	public ManagerRegisterRequest(String managerName) {
		ManagerUser manager = new ManagerUser();
		
		manager.setName(managerName);
		
		setParam(manager);
	}
	
	/**
	 * Sends the session ID with the manager's fields; if several CardVerify entries exist the last
	 * value wins, and any failure is rethrown unchecked.
	 */
	public String buildManagerJson() {
		
	    try {
	        	JSONObject json = new JSONObject();

	        	json.put("CompanySessionID", SessionManager.getInstance().getSessionId());
	        	
	        	json.put("ManagerName", ((ManagerUser) getParam()).getName());
	        	json.put("ManagerID", ((ManagerUser) getParam()).getTag());
	        	json.put("ManagerPassword", ((ManagerUser) getParam()).getEncodedValue());
	        	json.put("ManagerPhone", ((ManagerUser) getParam()).getPhoneNumber());
	        	json.put("ManagerGCMID", GcmRegistrar.getInstance().getRegistrationId());

	        	List<Verify> verifies = ((ManagerUser) getParam()).getVerifies();
				if ( verifies != null ) {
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
		// Runs first so the inherited success, resultCode and response fields are current.
		super.onResult(isSuccess, tid, message, raw);
		
		if (this.success) {
			if (this.resultCode.equalsIgnoreCase(ResultCodes.successCode)) {
				
				try {

					managerIndex = response.getString("ManagerIndex");

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
		Handler handler = getHandler();
		if ( handler != null ) {
			Message msg = handler.obtainMessage();
			// Uses the same codes, 33 and 34, as CompanyRegisterRequest, so a handler serving both
			// must tell them apart another way.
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
			
			String accessUrl = "https://attendance.example/Attendance/Service.php?ServiceType=ManagerRegiste";
			
			HttpRequestBase req = new HttpPost(accessUrl);
			
			String reqJson = buildManagerJson();

			// The memo field carries the photo path; when it is null the request holds only the
			// ServiceValue part.
			String photoPath = ((User) getParam()).getMemo();
			
			// multipart body: optional photo file plus the JSON request value
			MultipartEntity multipartEntity = new MultipartEntity();
			if ( photoPath != null ) {
				File file = new File(((User) getParam()).getMemo());
				FileBody photoFilebody = new FileBody(file, "application/octet-stream");
				multipartEntity.addPart("ManagerPhoto", photoFilebody);
			}
			StringBody reqJsonBody = null;

			try {
				// The JSON goes in a UTF-8 text part; if this constructor throws, no task is
				// created, but the URL is still logged.
				reqJsonBody = new StringBody(reqJson, Charset.forName("UTF-8"));
				multipartEntity.addPart("ServiceValue", reqJsonBody);
				((HttpPost) req).setEntity(multipartEntity);
				HttpRequestTask.applyTimeouts(req.getParams());
				new HttpRequestTask(0, req, this, extra);
			
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			ApplicationContext.logTrace("Transaction", "sendTransaction "+accessUrl);
		}
	}
}
