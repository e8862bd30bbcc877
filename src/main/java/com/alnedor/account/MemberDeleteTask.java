/*
 * Deletes one or more members, identified by their uuid. The task parameter is either a single
 * User or a List of Users. buildMemberDeleteJson turns either form into a Member array for the
 * server request, while local mode deletes each user from the database directly. A server result
 * and a local completion both reach the handler as what 81, and a stop as what 82.
 */
package com.alnedor.account;

import android.os.Handler;
import android.os.Message;

import com.alnedor.http.HttpRequestTask;
import com.alnedor.model.DatabaseHelper;
import com.alnedor.model.User;
import com.alnedor.tappcard.ApplicationContext;
import com.alnedor.tappcard.AppConstants;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberDeleteTask extends TransactionBase {
    public MemberDeleteTask(Object params) {
        super(params);
    }

    /**
     * The Member array is always present in the JSON, and each of its entries holds only a
     * MemberIndex.
     */
    public String buildMemberDeleteJson() {
        String json = "";
        JSONObject jsonStringer = new JSONObject();
        try {

            jsonStringer.put("CompanySessionID", SessionManager.getInstance().getSessionId());
            JSONArray memberArray = new JSONArray();
            // A List gives one entry per element, in order, and each element must be a User or the
            // cast throws ClassCastException; an empty list sends an empty array, as does any
            // other parameter type, including null.
            if (getParam() instanceof List) {
                List delete = (List) getParam();
                for (int i = 0; i < delete.size(); i++){
                    JSONObject memberObj = new JSONObject();
                    memberObj.put("MemberIndex", ((User) delete.get(i)).getUuid());
                    memberArray.put(memberObj);
                }

            } else if (getParam() instanceof User) {
                JSONObject memberObj = new JSONObject();
                memberObj.put("MemberIndex", ((User) getParam()).getUuid());
                memberArray.put(memberObj);
            }
            jsonStringer.put("Member", memberArray);
            if (jsonStringer != null)
                json = jsonStringer.toString();

        } catch ( JSONException e ) {
            throw new RuntimeException(e);
        }
        return json;
    }

    @Override
    public void onResult(Object params) {
        super.onResult(params);
    }

    @Override
    public void onResult(boolean isSuccess, long tid, String errMsg, Object params) {
        // Nothing is read from the response; the handler gets params on success and errMsg on
        // failure.
        super.onResult(isSuccess, tid, errMsg, params);
        Handler handler = getHandler();
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 81;
            if ( this.success ) {
                message.obj = params;
            } else {
                message.obj = errMsg;
            }
            handler.sendMessage(message);
        }
    }

    @Override
    public void onStop(Object params) {
        super.onStop(params);
        Handler handler = getHandler();
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 82;
            message.obj = params;
            handler.sendMessage(message);
        }

    }

    @Override
    public void doTransaction(Object params) {
        // Mode 0 sends the delete to the server and mode 1 deletes locally; any other value does
        // nothing.
        if ( AppConstants.mode == 0 ) {
            String url = "https://service.example/Attendance/Service.php?ServiceType=MemberDelete";
            HttpRequestBase httpRequest = new HttpPost(url);
            String json = buildMemberDeleteJson();

            List<NameValuePair> parameters = new ArrayList<>(2);
            parameters.add(new BasicNameValuePair("ServiceValue", json));
            try {
                ((HttpPost)httpRequest).setEntity(new UrlEncodedFormEntity(parameters, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }

            // send request
            HttpParams httpParams = httpRequest.getParams();
            HttpRequestTask.applyTimeouts(httpParams);
            // This task is handed to the request task as its callback target, together with
            // params.
            new HttpRequestTask(0, httpRequest, this, params);

            ApplicationContext.logTrace("Transaction", "sendTransaction " + url);
        }
        else if ( AppConstants.mode == 1 ) {
            DatabaseHelper dbhelper = new DatabaseHelper(ApplicationContext.getInstance());
            // Local mode expects params to be a MemberDeleteTask. A single User is wrapped in a
            // one-element list, so both parameter forms go through the same delete loop.
            Object delete = ((MemberDeleteTask) params).getParam();
            for (Object user : delete instanceof List ? (List) delete : Collections.singletonList(delete)) {
                dbhelper.deleteUser((User) user);
            }
            // The database is closed only after every user has been deleted, and before the
            // handler is told.
            dbhelper.close();
            Handler handler = getHandler();
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.what = 81;
                message.obj = params;
                handler.sendMessage(message);
            }
        }
    }
}
