/*
 * Sends edits to one member's details to the server. doTransaction builds a multipart body from
 * buildMemberUpdateJson and, when the user's memo holds a path, adds the photo file as
 * MemberPhoto. The reply reaches onResult, which reads nothing from the response and forwards the
 * outcome to the handler. Local mode changes nothing and reports completion at once, with the same
 * message code as a server result.
 */
package com.alnedor.account;

import android.os.Handler;
import android.os.Message;

import com.alnedor.http.HttpRequestTask;
import com.alnedor.model.CardVerify;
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

public class MemberUpdateTask extends TransactionBase {

    public MemberUpdateTask(User user) {
        super(user);
    }

    /**
     * The uuid, sent as MemberIndex, picks the member to change; the other fields carry the new
     * values under the same keys MemberSearchTask reads.
     */
    private String buildMemberUpdateJson() {
        String json = "";
        JSONObject jsonStringer = new JSONObject();
        try {

            jsonStringer.put("CompanySessionID", SessionManager.getInstance().getSessionId());
            jsonStringer.put("MemberIndex", ((User) getParam()).getUuid());
            jsonStringer.put("MemberName", ((User) getParam()).getName());
            jsonStringer.put("MemberNumber", ((User) getParam()).getSerialNumber());
            jsonStringer.put("MemberPhone", ((User) getParam()).getPhoneNumber());
            jsonStringer.put("MemberTel", ((User) getParam()).getRemark());
            jsonStringer.put("MemberEmail", ((User) getParam()).getTag());
            // Each CardVerify overwrites MemberAuthenticationCode, so the last card verify in the
            // list wins; with none, or a null list, the key is left out.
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

        if (this.success) {
            if ( this.resultCode.equalsIgnoreCase(ResultCodes.successCode) ) {

            }
        }

        // Each result reaches the handler as what 65; obj is params on success and errMsg on
        // failure.
        Handler handler = getHandler();
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 65;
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
            // A stop is reported as what 66, with params passed through.
            message.what = 66;
            message.obj = params;
            handler.sendMessage(message);
        }
    }

    @Override
    public void doTransaction(Object params) {
        // Mode 0 sends the update to the server; mode 1 only notifies, and any other value does
        // nothing.
        if ( AppConstants.mode == 0 ) {
            String url = "https://service.example/Attendance/Service.php?ServiceType=MemberModification";
            HttpRequestBase httpRequest = new HttpPost(url);
            String json = buildMemberUpdateJson();

            // When the memo path is null the body carries only ServiceValue, and the member's
            // stored photo is not part of the request.
            String path = ((User) getParam()).getMemo();

            FileBody fileBody = null;
            MultipartEntity entity = new MultipartEntity();
            if (path != null) {
                File file = new File(((User) getParam()).getMemo());
                fileBody = new FileBody(file, "application/octet-stream");
                entity.addPart("MemberPhoto", fileBody);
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
            // Local mode writes nothing to the database; the handler gets what 65 with params
            // straight away.
            Handler handler = getHandler();
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.what = 65;
                message.obj = params;
                handler.sendMessage(message);
            }
        }

    }
}
