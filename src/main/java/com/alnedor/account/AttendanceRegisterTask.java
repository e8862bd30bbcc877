/*
 * Registers one attendance event for the User held as this task's parameter. In server mode
 * doTransaction posts a multipart request holding the JSON from buildAttendanceJson and, when a
 * path is set, a photo file. In local mode it saves the user through DatabaseHelper and notifies
 * the handler at once. The server reply arrives in onResult, which stores the returned MemberIndex
 * on a success code and then forwards the outcome to the handler; onStop forwards a stop notice
 * the same way.
 */
package com.alnedor.account;

import android.os.Handler;
import android.os.Message;

import com.alnedor.http.HttpRequestTask;
import com.alnedor.model.CardVerify;
import com.alnedor.model.DatabaseHelper;
import com.alnedor.model.User;
import com.alnedor.model.Verify;
import com.alnedor.tappcard.ApplicationContext;
import com.alnedor.tappcard.AppConstants;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceRegisterTask extends TransactionBase {
    /**
     * Set only when a server result succeeds and carries MemberIndex; it stays null in local mode,
     * on failure, or when the key is missing.
     */
    protected String memberIndex;

    /**
     * The JSON becomes the ServiceValue part of the request: the session id, the user's group as
     * AttendanceType and the serial number as MemberNumber.
     */
    public String buildAttendanceJson() {
        String json = "";
        JSONObject jsonStringer = new JSONObject();
        try {

            jsonStringer.put("CompanySessionID", SessionManager.getInstance().getSessionId());
            jsonStringer.put("AttendanceType", ((User) getParam()).getGroup());
            jsonStringer.put("MemberNumber", ((User) getParam()).getSerialNumber());

            // Each CardVerify overwrites MemberAuthenticationCode, so with two card verifies the
            // second one's value is sent; with none, or a null list, the key is left out.
            List verifies = ((User) getParam()).getVerifies();
            if (verifies != null) {
                for (int index = 0; index < verifies.size(); index++) {
                    if (verifies.get(index) instanceof CardVerify) {
                        jsonStringer.put("MemberAuthenticationCode", ((Verify) verifies.get(index)).getValue());
                    }
                }
            }
            if (jsonStringer != null)
                json = jsonStringer.toString();
        } catch ( JSONException e ) {
            // A JSONException is rethrown unchecked, and since doTransaction builds the JSON
            // before creating the request task, no request is sent in that case.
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
        super.onResult(isSuccess, tid, errMsg, params);

        // MemberIndex is read only when the request succeeded and the result code matches the
        // success code; a missing key is only logged, and the handler below is still notified.
        if (this.success && resultCode.equalsIgnoreCase(ResultCodes.successCode)) {
            try {
                memberIndex = response.getString("MemberIndex");
            } catch ( JSONException e ) {
                e.printStackTrace();
            }
        }
        // Every result reaches the handler as what 97, and obj is the original params on success
        // but the error message string on failure, so obj's type depends on the outcome.
        Handler handler = getHandler();
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 97;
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
            // A stop is reported as what 98, with params passed through unchanged.
            message.what = 98;
            message.obj = params;
            handler.sendMessage(message);
        }

    }

    @Override
    public void doTransaction(Object params) {
        // Mode 0 talks to the server and mode 1 works on the local database; any other mode value
        // does nothing and sends no handler message.
        if ( AppConstants.mode == 0 ) {
            String url = "https://service.example/Attendance/Service.php?ServiceType=Attendance";
            HttpRequestBase httpRequest = new HttpPost(url);
            String json = buildAttendanceJson();

            // The memo holds the photo's file path here; when it is null the multipart body
            // carries only ServiceValue.
            String path = ((User) getParam()).getMemo();

            FileBody fileBody = null;
            MultipartEntity entity = new MultipartEntity();
            if( path != null) {
                File file = new File(((User) getParam()).getMemo());
                fileBody = new FileBody(file, "application/octet-stream");
                entity.addPart("AttendancePhoto", fileBody);
            }
            try {
                entity.addPart("ServiceValue", new StringBody(json, Charset.forName("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            ((HttpPost)httpRequest).setEntity(entity);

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
            // Local mode expects params to be an AttendanceRegisterTask, because the User it saves
            // is taken from that task's parameter; the handler then gets what 96 right away.
            dbhelper.saveUser((User) ((AttendanceRegisterTask) params).getParam());
            dbhelper.close();
            Handler handler = getHandler();
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.what = 96;
                message.obj = params;
                handler.sendMessage(message);
            }
        }
    }
}
