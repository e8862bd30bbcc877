/*
 * Fetches the full member list from the server. doTransaction posts a SEARCH_ALL request holding
 * only the session id. onResult maps each object in the reply's Member array onto a User and then
 * notifies the handler, and callers read the result through getMembers. Local mode sends no
 * request and notifies the handler at once, leaving members null.
 */
package com.alnedor.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alnedor.http.HttpRequestTask;
import com.alnedor.model.User;
import com.alnedor.tappcard.ApplicationContext;
import com.alnedor.tappcard.AppConstants;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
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

public class MemberSearchTask extends TransactionBase {

    /**
     * Created on the first parsed member, so it is null when nothing was parsed; nothing here
     * clears it, so a repeated result appends to the earlier members.
     */
    protected ArrayList members;

    public MemberSearchTask(Context context) {
        super(context);
    }

    /**
     * The request has no member filter, only the session id and the SEARCH_ALL search type.
     */
    private String buildSearchAllJson() {
        String json = "";
        JSONObject jsonStringer = new JSONObject();
        try {

            jsonStringer.put("CompanySessionID", SessionManager.getInstance().getSessionId());
            // criteria all
            jsonStringer.put("SearchType", "SEARCH_ALL");
            if (jsonStringer != null)
                json = jsonStringer.toString();

        } catch ( JSONException e ) {
            throw new RuntimeException(e);
        }
        return json;
    }

    public Object getMembers() {return members;}

    @Override
    public void onResult(Object params) {
        super.onResult(params);
    }

    @Override
    public void onResult(boolean isSuccess, long tid, String errMsg, Object params) {
        super.onResult(isSuccess, tid, errMsg, params);

        if (this.success && resultCode.equalsIgnoreCase(ResultCodes.successCode) ) {
            try {
                // A missing Member key makes get throw, so nothing is parsed; a value that is not
                // an array is ignored.
                Object result = response.get("Member");
                if (result instanceof JSONArray) {
                    for (int index = 0; index < ((JSONArray) result).length(); index++) {
                        JSONObject object = (JSONObject) ((JSONArray) result).get(index);
                        if (object != null) {
                            if (members == null) {
                                members = new ArrayList();
                            }

                            // Several keys land in setters with other names: MemberTel goes to
                            // setRemark, MemberStatus to setGroup, AuthenticationType to setCode,
                            // MemberPhoto to setMemo and MemberEmail to setTag. MemberUpdateTask
                            // sends getRemark, getTag and getMemo back under the matching keys, so
                            // the two mappings must stay in step. Every key must be present, or
                            // getString throws, parsing ends, and the members added so far remain.
                            User member = new User();
                            member.setName(object.getString("MemberName"));
                            member.setSerialNumber(object.getString("MemberNumber"));
                            member.setPhoneNumber(object.getString("MemberPhone"));
                            member.setRemark(object.getString("MemberTel"));
                            member.setUuid(object.getString("MemberIndex"));
                            member.setGroup(object.getString("MemberStatus"));
                            member.setDate(object.getString("MemberAttendanceDate"));
                            member.setTime(object.getString("MemberAttendanceTime"));
                            member.setCode(object.getString("AuthenticationType"));
                            member.setMemo(object.getString("MemberPhoto"));
                            member.setTag(object.getString("MemberEmail"));

                            // A non-empty authentication code is attached as a verify of type 15,
                            // and an empty string adds none.
                            String data = object.getString("MemberAuthenticationCode");
                            if (!data.isEmpty() && data != null)
                                member.addVerifyOfType(15, data);

                            members.add(member);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Each result reaches the handler as what 49; obj is params on success and errMsg on
        // failure.
        Handler handler = getHandler();
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 49;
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
            // A stop is reported as what 50, with params passed through.
            message.what = 50;
            message.obj = params;
            handler.sendMessage(message);
        }
    }

    @Override
    public void doTransaction(Object params) {
        // Mode 0 queries the server; mode 1 only notifies, and any other value does nothing.
        if ( AppConstants.mode == 0 ) {
            String url = "https://service.example/Attendance/Service.php?ServiceType=MemberSearch";
            HttpRequestBase httpRequest = new HttpPost(url);
            String json = buildSearchAllJson();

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
            new HttpRequestTask(0, httpRequest, this, params);

            ApplicationContext.logTrace("Transaction", "sendTransaction " + url);
        }
        else if ( AppConstants.mode == 1 ) {
            // Local mode sends what 49 at once with params, the same code as a server result, but
            // members stays null, so getMembers returns null.
            Handler handler = getHandler();
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.what = 49;
                message.obj = params;
                handler.sendMessage(message);
            }
        }
    }
}
