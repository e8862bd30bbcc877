/*
 * Searches attendance records for one member between a start date and an end date. In server mode
 * doTransaction posts the JSON from buildSearchJson as a form field named ServiceValue. The reply
 * reaches onResult, which turns each object in the response's Attendance array into a
 * DateTimeInfo, appends it to attendances and then notifies the handler. In local mode no search
 * runs: the user is saved through DatabaseHelper and the handler is told at once, so attendances
 * stays null. Callers read the records through getAttendances after the handler message.
 */
package com.alnedor.account;

import android.os.Handler;
import android.os.Message;

import com.alnedor.http.HttpRequestTask;
import com.alnedor.model.DatabaseHelper;
import com.alnedor.model.DateTimeInfo;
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

public class AttendanceSearchTask extends TransactionBase {

    /**
     * Created on the first parsed record, so it is null when the request failed, the reply has no
     * records, or Attendance is not an array; nothing here clears it, so a second result on the
     * same task appends to the earlier entries.
     */
    protected ArrayList attendances;

    public AttendanceSearchTask() {
    }

    /**
     * The user supplies the uuid sent as MemberIndex and the date range the search covers.
     */
    public AttendanceSearchTask(User user) {
        super(user);
    }

    /**
     * Returns the list of DateTimeInfo records, or null in the cases described on the field.
     */
    public Object getAttendances() {return attendances;}

    @Override
    public void onResult(Object userInfo) {
        super.onResult(userInfo);
    }

    @Override
    public void onResult(boolean isSuccess, long tid, String errMsg, Object userInfo) {
        super.onResult(isSuccess, tid, errMsg, userInfo);

        if (this.success && resultCode.equalsIgnoreCase(ResultCodes.successCode)) {
            try {
                // If Attendance is missing, get throws and nothing is added; if it is present but
                // not an array, it is ignored.
                Object result = response.get("Attendance");
                if (result instanceof JSONArray) {
                    for (int index = 0; index < ((JSONArray) result).length(); index++) {
                        // Each element must be a JSON object with all five keys. A missing key
                        // throws JSONException, which ends the loop but keeps the records already
                        // added: if the third of five records lacks AttendancePhoto, attendances
                        // holds two entries.
                        JSONObject object = (JSONObject) ((JSONArray) result).get(index);
                        if (object != null) {
                            if (attendances == null) {
                                attendances = new ArrayList();
                            }

                            DateTimeInfo attendance = new DateTimeInfo();
                            attendance.setDate(object.getString("AttendanceDate"));
                            attendance.setTime(object.getString("AttendanceTime"));
                            attendance.setType(object.getString("AttendanceType"));
                            attendance.setPhoto(object.getString("AttendancePhoto"));
                            attendance.setAuthenticationType(object.getString("AuthenticationType"));
                            attendances.add(attendance);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The handler gets what 49 whatever the parse outcome; obj is userInfo on success and
        // errMsg on failure.
        Handler handler = getHandler();
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 49;
            if (this.success) {
                message.obj = userInfo;
            } else {
                message.obj = errMsg;
            }
            handler.sendMessage(message);
        }
    }

    /**
     * The dates are sent exactly as the User returns them, next to the session id and the user's
     * uuid as MemberIndex.
     */
    public String buildSearchJson() {
        String json = "";
        JSONObject jsonStringer = new JSONObject();

        try {
            jsonStringer.put("CompanySessionID", SessionManager.getInstance().getSessionId());
            jsonStringer.put("MemberIndex", ((User) getParam()).getUuid());
            jsonStringer.put("AttendanceStartDate", ((User) getParam()).getStartDate());
            jsonStringer.put("AttendanceEndDate", ((User) getParam()).getEndDate());
            if (jsonStringer != null)
                json = jsonStringer.toString();

        } catch ( JSONException e ) {
            throw new RuntimeException(e);
        }
        return json;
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
        // Mode 0 queries the server and mode 1 only saves locally; any other value does nothing.
        if ( AppConstants.mode == 0 ) {
            String url = "https://service.example/Attendance/Service.php?ServiceType=AttendanceSearch";
            HttpRequestBase httpRequest = new HttpPost(url);
            String json = buildSearchJson();

            // The JSON travels form-encoded as UTF-8 under the single field ServiceValue, with no
            // file part.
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
            DatabaseHelper dbhelper = new DatabaseHelper(ApplicationContext.getInstance());
            // Local mode expects params to be an AttendanceSearchTask; it saves that task's User
            // and sends what 48 without any records.
            dbhelper.saveUser((User) ((AttendanceSearchTask) params).getParam());
            dbhelper.close();
            Handler handler = getHandler();
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.what = 48;
                message.obj = params;
                handler.sendMessage(message);
            }
        }
    }
}
