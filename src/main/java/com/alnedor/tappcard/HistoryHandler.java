/*
 * Runs the UI side of HistoryUserActivity's requests on the main thread, choosing an action by
 * msg.what and then passing every message on to the base dispatch. A search starts with a spinner
 * dialog. Its result replaces the list adapter and queues a height update. A session-expired
 * result re-sends the request instead. The progress dialog and pull-to-refresh view belong to the
 * activity, and the result paths close them unless a new request has just been sent.
 */
package com.alnedor.tappcard;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import java.util.ArrayList;

import com.alnedor.account.AttendanceSearchTask;
import com.alnedor.account.ManagerAuthenticationRequest;
import com.alnedor.account.ResultCodes;
import com.alnedor.account.SessionManager;
import com.alnedor.model.User;
import com.alnedor.support.ImageLoader;
import com.alnedor.support.LoginPreferences;
import com.alnedor.support.StringResources;

class HistoryHandler extends Handler {

    final HistoryUserActivity activity;

    HistoryHandler(HistoryUserActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Changes the dialog text only while the dialog is showing; a dialog that is already dismissed
     * keeps its old text.
     */
    private void updateProgressMessage(Object msg) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.setMessage(StringResources.getLoginProgressMessage(activity.activityContext));
        }
    }

    /**
     * list view height 를 리스트에 맞춰 조절한다 (0건 일 때 -1, 1건 이상일 때 -2)
     */
    private void updateListHeight(Object obj, int data) {
        activity.listView.getLayoutParams().height = data > 0 ? FrameLayout.LayoutParams.WRAP_CONTENT : FrameLayout.LayoutParams.MATCH_PARENT;
        activity.listAdapter.notifyDataSetInvalidated();
    }

    /**
     * The dialog closes before the response is read, so it closes on every path. A String is an
     * error text shown as a toast. Otherwise the object must be a ManagerAuthenticationRequest,
     * and a success code reloads the history for the activity's user. A response that is not
     * successful shows nothing.
     */
    private void handleLoginResponse(Object obj) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        if (null != obj) {
            if (obj instanceof String) {
                ApplicationContext.showToast((String) obj);
            } else {
                ManagerAuthenticationRequest response = (ManagerAuthenticationRequest) obj;
                if (response.isSuccess()) {
                    if (response.getResultCode().equalsIgnoreCase(ResultCodes.successCode)) {
                        activity.loadData((User)activity.userObject);
                    } else {
                        ApplicationContext.showToast(response.getResultMessage());
                    }
                }
            }
        }
    }

    /**
     * Builds a spinner that cannot be cancelled or closed by an outside touch, so it stays up
     * until a result path dismisses it and nulls the field.
     */
    private void showProgress(Object obj) {
        activity.progressDialog = new ProgressDialog(activity.activityContext);
        activity.progressDialog.setMessage(StringResources.getAttendanceSearchProgressMessage(activity.activityContext));
        activity.progressDialog.setIndeterminate(true);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.show();
    }

    /**
     * Only AppConstants.mode 0 is handled. State 1 and any other value skip to the cleanup at the
     * bottom, as a null obj does.
     */
    private void handleListResponse(Object obj) {
        // Set when an expired session sends a new request; the dialog and the refresh indicator
        // then stay up for that request.
        boolean sessionReopened = false;
        if ((null != obj) && (1 != AppConstants.mode)) {
            if (AppConstants.mode == 0) {
                if (obj instanceof String) {
                    ApplicationContext.showToast((String) obj);
                } else {
                    AttendanceSearchTask response = (AttendanceSearchTask) obj;
                    if (response.isSuccess()) {
                        if (response.getResultCode().equalsIgnoreCase(ResultCodes.successCode)) {
                            // A success replaces the adapter and then posts message 7 with the row
                            // count, so the height is adjusted after the new adapter is attached.
                            // A null list counts as 0: for example, 0 rows give MATCH_PARENT and
                            // 12 rows give WRAP_CONTENT.
                            ArrayList attendances = (ArrayList) response.getAttendances();
                            activity.listAdapter = null;
                            activity.listAdapter = new AttendanceListAdapter(activity.activityContext, attendances, LoginPreferences.getInstance().getGroupTypeEnum());
                            activity.listView.setAdapter(activity.listAdapter);
                            Message msg = activity.handler.obtainMessage();
                            msg.what = 7;
                            msg.obj = activity.listView;
                            msg.arg1 = null != attendances ? attendances.size() : 0;
                            activity.handler.sendMessage(msg);
                        } else {
                            // Only a session-expired code with the session manager enabled sends a
                            // new request, with null user and parent. Other failure codes fall
                            // through to the toast.
                            if (response.getResultCode().equalsIgnoreCase(ResultCodes.sessionExpiredCode)) {
                                if (SessionManager.getInstance().isEnabled()) {
                                    HistoryUserActivity.sendRequest(activity.handler, activity.resultListener, null, null);
                                    sessionReopened = true;
                                }
                            }
                        }
                        // The server message is shown for every successful response, including the
                        // success and session-expired cases.
                        ApplicationContext.showToast(response.getResultMessage());
                    }
                }
            }
        }
        // This cleanup runs for strings, failures, null objects and other modes alike; only a
        // re-sent request skips it.
        if (!sessionReopened) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            activity.pullToRefreshView.onRefreshComplete();
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Messages 19 and 50 only end the refresh animation. Message 6 loads a String URL into the
        // header image when both the URL and the header view exist. Codes not listed do nothing in
        // this switch.
        switch (msg.what) {
            case 17:
                updateProgressMessage(msg.obj);
                break;
            case 18:
                handleLoginResponse(msg.obj);
                break;
            case 19:
                activity.pullToRefreshView.onRefreshComplete();
                break;
            case 48:
                showProgress(msg.obj);
                break;
            case 7: // arg1 : list count
                updateListHeight(msg.obj, msg.arg1);
                break;
            case 49:
                handleListResponse(msg.obj);
                break;
            case 50:
                activity.pullToRefreshView.onRefreshComplete();
                break;
            case 6:
                if (null != msg.obj) {
                    if (null != activity.headerImage) {
                        ImageLoader.getInstance().display((String) msg.obj, activity.headerImage);
                    }
                }
                break;
        }
        // The base dispatch runs for every code, so a callback or handleMessage on the message is
        // still honoured.
        super.dispatchMessage(msg);
    }
}
