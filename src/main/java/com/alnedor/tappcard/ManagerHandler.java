/*
 * Turns numbered messages into UI work on ManagerManagementActivity: it shows and dismisses the
 * activity's shared progressDialog, rebuilds or trims the list adapter from search and delete
 * results, ends pull-to-refresh, and logs in again when the server reports an expired session. A
 * search result installs a new adapter and then posts message 7 back to this same handler, which
 * resizes the list afterwards. A session-expiry result starts a login and leaves the dialog open.
 * The later login result (18) dismisses it and reloads the list.
 */
package com.alnedor.tappcard;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup.LayoutParams;

import com.alnedor.model.ManagerUser;
import com.alnedor.account.ManagerAuthenticationRequest;
import com.alnedor.account.ManagerDeleteTransaction;
import com.alnedor.account.ManagerSearchTransaction;
import com.alnedor.account.ResultCodes;
import com.alnedor.account.SessionManager;
import com.alnedor.support.StringResources;

import java.util.ArrayList;
import java.util.List;

class ManagerHandler extends Handler {
	final ManagerManagementActivity activity;
	ManagerHandler(ManagerManagementActivity activity)
	{
		super();
		this.activity = activity;
	}
	/**
	 * Handles a delete result; the result is used only when AppConstants.mode is 0.
	 */
	private void handleDeleteResult(Object arg) {

        boolean loginStarted = false;
        // A null result skips all of this but still reaches the dialog cleanup below. A String is
        // an error text shown as a toast; any other result must be a ManagerDeleteTransaction.
        if (arg != null && 1 != AppConstants.mode) {
            if (AppConstants.mode == 0) {
                if (arg instanceof String) {
                    ApplicationContext.showToast((String) arg);
                } else {
                    ManagerDeleteTransaction result = (ManagerDeleteTransaction) arg;
                    if (result.isSuccess()) {
                        if (result.getResultCode().equalsIgnoreCase(ResultCodes.successCode)) {
                            // A List param removes every listed manager and a single ManagerUser
                            // removes just that row. Any other param removes nothing, but the list
                            // is still told to refresh.
                            Object obj = result.getParam();
                            if (obj instanceof List) {
                                List<ManagerUser> items = (List<ManagerUser>)obj;
                                activity.listAdapter.removeItems(items);
                            } else if (obj instanceof ManagerUser) {
                                ManagerUser user = (ManagerUser) obj;
                                activity.listAdapter.removeItem(user);
                            }
                            activity.listAdapter.notifyDataSetChanged();
                        } else if (result.getResultCode().equalsIgnoreCase(ResultCodes.sessionExpiredCode)) {
                            // With sessions enabled, a login is started and the progress dialog is
                            // kept open for it. Otherwise only the server's message is shown.
                            if (SessionManager.getInstance().isEnabled()) {
                                loginStarted = true;
                                ManagerManagementActivity.sendRequest(activity.handler, activity.responseListener, null, null);
                            }
                        }
                        // Shown for every transaction whose isSuccess is true, whatever the result
                        // code; when isSuccess is false no message appears.
                        ApplicationContext.showToast(result.getResultMessage());
                    }
                }
            }
        }
        // The dialog stays open only while a login runs. Every other outcome, including null
        // results and modes other than 0, dismisses it and clears the field.
        if (!loginStarted) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
        }
    }
    /**
     * Sizes the list for message 7: a count of 3 gives WRAP_CONTENT and a count of 0 gives
     * FILL_PARENT. The view's own params object is changed and obj is not used.
     */
    private void updateLayout(Object obj, int count) {
        LayoutParams params = activity.listView.getLayoutParams();

        params.height = (count > 0) ? LayoutParams.WRAP_CONTENT : LayoutParams.FILL_PARENT;

        // Invalidating the adapter makes the list request a new layout, which picks up the changed
        // height.
        activity.listAdapter.notifyDataSetInvalidated();
    }
    /**
     * Shows a non-cancellable spinner with the search text only when the caller asked for it
     * (message 48 with arg1 > 0); otherwise the current dialog is left untouched.
     */
    private void showProgress(Object obj, boolean b) {
        if (b) {
                // The dialog is stored on the activity so the list, delete and login handlers can
                // dismiss the same instance later.
                activity.progressDialog = new ProgressDialog(activity.activityContext);
                activity.progressDialog.setMessage(StringResources.getManagerSearchProgressMessage(activity.activityContext));
                activity.progressDialog.setIndeterminate(true);

                activity.progressDialog.setCancelable(false);
                activity.progressDialog.setCanceledOnTouchOutside(false);
                activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                activity.progressDialog.show();

        }
    }
    /**
     * Builds the same kind of non-cancellable spinner as showProgress, but with the delete text
     * and no condition. It is shown for message 80, and handleDeleteResult dismisses it later.
     */
    private void showProgressDialog(Object obj) {

            activity.progressDialog = new ProgressDialog(activity.activityContext);
            activity.progressDialog.setMessage(StringResources.getManagerDeleteProgressMessage(activity.activityContext));
            activity.progressDialog.setIndeterminate(true);

            activity.progressDialog.setCancelable(false);
            activity.progressDialog.setCanceledOnTouchOutside(false);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            activity.progressDialog.show();
    }
    private void handleListResult(Object obj) {
        boolean loginStarted = false;
        if (obj != null && 1 != AppConstants.mode) {
            if (AppConstants.mode == 0) {
                if (obj instanceof String) {
                    ApplicationContext.showToast((String) obj);
                } else {
                    // A successful search replaces the adapter rather than updating it. The
                    // managers are cast to ArrayList, so getManagers must return one or null; null
                    // is counted as 0 rows.
                    ManagerSearchTransaction result = (ManagerSearchTransaction) obj;
                    if (result.isSuccess()) {
                        if (result.getResultCode().equalsIgnoreCase(ResultCodes.successCode)) {
                            ArrayList<ManagerUser> items = (ArrayList<ManagerUser>) result.getManagers();
                            activity.listAdapter = null;
                            activity.listAdapter = new ManagerListAdapter(activity.activityContext, items, activity.managerType, activity.menuColor, activity.deleteClickListener, activity.editClickListener);
                            activity.listView.setAdapter(activity.listAdapter);

                            // The resize is posted as message 7 instead of being done here, so it
                            // runs after this message, once the new adapter is attached. For
                            // example, 5 managers give arg1 5 and a wrapped height.
                            Message msg = activity.handler.obtainMessage();
                            msg.what = 7;
                            msg.obj = activity.listView;
                            msg.arg1 = (items != null) ? items.size() : 0;
                            activity.handler.sendMessage(msg);
                        } else if (result.getResultCode().equalsIgnoreCase(ResultCodes.sessionExpiredCode)) {
                            // With sessions enabled, a login replaces the normal ending, so the
                            // dialog and the refresh spinner stay as they are until the login
                            // result arrives.
                            if (SessionManager.getInstance().isEnabled()) {
                                ManagerManagementActivity.sendRequest(activity.handler, activity.responseListener, null, null);
                                loginStarted = true;
                            }
                        }
                        ApplicationContext.showToast(result.getResultMessage());
                    }
                }
            }
        }
        // Outside a login, the dialog is dismissed and pull-to-refresh is ended, whether or not
        // the search succeeded.
        if (!loginStarted) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            activity.pullToRefreshView.onRefreshComplete();
        }
    }
    /**
     * Last step of a re-login: the dialog that a list or delete result left open is dismissed
     * first. A successful login then reloads the list with requestList(true), another result code
     * shows the server's message, and isSuccess false shows nothing.
     */
    private void handleLoginResult(Object obj) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        if (obj != null) {
            if (obj instanceof String) {
                ApplicationContext.showToast((String) obj);
            } else {
                ManagerAuthenticationRequest result = (ManagerAuthenticationRequest) obj;
                if (result.isSuccess()) {
                    if (result.getResultCode().equalsIgnoreCase(ResultCodes.successCode)) {
                        activity.requestList(true);
                    } else {
                        ApplicationContext.showToast(result.getResultMessage());
                    }
                }
            }
        }
    }
    /**
     * Handles message 17 by switching the open dialog's text to the login message. progressDialog
     * must be non-null here, which the session-expiry paths ensure by keeping it.
     */
    private void updateProgressMessage(Object obj) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.setMessage(StringResources.getLoginProgressMessage(activity.activityContext));
        }
    }
    
    /**
     * Overriding dispatchMessage runs this switch before the normal Handler dispatch, and super
     * still passes the message on to any callback or handleMessage. Codes 19 and 50 only end the
     * refresh, and unknown codes do nothing here.
     */
    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 19:
                activity.pullToRefreshView.onRefreshComplete();
                break;
            case 17:
                updateProgressMessage(msg.obj);
                break;
            case 18:
                handleLoginResult(msg.obj);
                break;
            case 50:
                activity.pullToRefreshView.onRefreshComplete();
                break;
            case 80:
                showProgressDialog(msg.obj);
                break;
            case 81:
                handleDeleteResult(msg.obj);
                break;
            case 48:
                showProgress(msg.obj, (msg.arg1 > 0));
                break;
            case 49:
                handleListResult(msg.obj);
                break;
            case 7:
            	updateLayout(msg.obj, msg.arg1);
            	break;
            default:
                break;
        }
        super.dispatchMessage(msg);
    }

}
