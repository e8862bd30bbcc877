/*
 * Runs the user-management screen's work on the activity's message queue, choosing it by msg.what:
 * progress dialogs for search and delete, the search, delete and manager-login results, ending the
 * refresh layout, and resizing the list. The activity's progressDialog field is shared:
 * showProgress and showLoadingDialog create it, and the result handlers dismiss it and set it back
 * to null. A search result replaces the adapter and posts a resize message to this same handler.
 * An expired session resends a request and keeps the dialog open until that answer arrives.
 */
package com.alnedor.tappcard;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alnedor.model.User;
import com.alnedor.account.ManagerAuthenticationRequest;
import com.alnedor.account.MemberDeleteTask;
import com.alnedor.account.MemberSearchTask;
import com.alnedor.account.ResultCodes;
import com.alnedor.account.SessionManager;
import com.alnedor.support.StringResources;

import java.util.ArrayList;
import java.util.List;

class UserManagementHandler extends Handler
{
  final UserManagementActivity activity;

  UserManagementHandler(UserManagementActivity activity)
  {
    this.activity = activity;
  }

  private void handleDeleteMessage(Object param)
  {
    // Stays true unless a resend is started, in which case the dialog is left open for the next
    // answer.
    boolean stopLoading = true;

    // The two mode tests together pass only when the mode is 0. In any other mode, results are
    // ignored and only the dialog is closed.
    if (param != null
        && 1 != AppConstants.mode
        && AppConstants.mode == 0)
    {
      if (param instanceof String)
      {
        ApplicationContext.showToast((String) param);
      }
      else
      {
        MemberDeleteTask task = (MemberDeleteTask) param;

        if (task.isSuccess())
        {
          if (task.getResultCode().equalsIgnoreCase(
              ResultCodes.successCode))
          {
            Object item = task.getParam();

            // The task's parameter is either a list of users or a single user; any other type
            // removes nothing, but the list is still redrawn.
            if (item instanceof List)
            {
              List items = (List) item;
              activity.adapter.removeItems(items);
            }
            else if (item instanceof User)
            {
              User user = (User) item;
              activity.adapter.removeItem(user);
            }

            activity.adapter.notifyDataSetChanged();
          }
          else if (task.getResultCode().equalsIgnoreCase(
              ResultCodes.sessionExpiredCode)
              && SessionManager.getInstance().isEnabled())
          {
            // The dialog stays up while the request is resent; the toast below still shows this
            // task's message.
            stopLoading = false;
            UserManagementActivity.sendRequest(activity.handler, activity.messageCallback, null,
                null);
          }

          // Shown for every successful task, whatever its result code; a failed task shows nothing
          // and only closes the dialog.
          ApplicationContext.showToast(task
              .getResultMessage());
        }
      }
    }

    if (stopLoading && activity.progressDialog != null)
    {
      activity.progressDialog.dismiss();
      activity.progressDialog = null;
    }
  }

  private void handleHeightMessage(Object param, int arg)
  {
    // -2 and -1 are ViewGroup.LayoutParams WRAP_CONTENT and MATCH_PARENT: a list with rows wraps
    // its content, and an empty one fills its parent.
    if (arg > 0)
      activity.listView.getLayoutParams().height = -2;
    else
      activity.listView.getLayoutParams().height = -1;

    // Invalidating makes the list drop and rebuild its rows under the new height.
    if (activity.adapter != null)
      activity.adapter.notifyDataSetInvalidated();
  }

  private void showProgress(Object param, boolean show)
  {
    // With show false nothing happens; closing is left to the result handlers.
    if (show)
    {
      activity.progressDialog = new ProgressDialog(activity.activityContext);
      activity.progressDialog.setMessage(StringResources
          .getUserSearchProgressMessage(activity.activityContext));
      activity.progressDialog.setIndeterminate(true);
      activity.progressDialog.setCancelable(false);
      activity.progressDialog.setCanceledOnTouchOutside(false);
      activity.progressDialog
          .setProgressStyle(ProgressDialog.STYLE_SPINNER);
      activity.progressDialog.show();
    }
  }

  private void showLoadingDialog(Object param)
  {
    activity.progressDialog = new ProgressDialog(activity.activityContext);
    activity.progressDialog.setMessage(StringResources
        .getUserDeleteProgressMessage(activity.activityContext));
    activity.progressDialog.setIndeterminate(true);
    activity.progressDialog.setCancelable(false);
    activity.progressDialog.setCanceledOnTouchOutside(false);
    activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    activity.progressDialog.show();
  }

  private void updateLoadingMessage(Object param)
  {
    // Expects a dialog from case 48 or 80 to exist; only a showing dialog gets the login text.
    if (activity.progressDialog.isShowing())
    {
      activity.progressDialog.setMessage(StringResources
          .getLoginProgressMessage(activity.activityContext));
    }
  }

  private void handleListMessage(Object param)
  {
    boolean stopLoading = true;

    if (param != null
        && 1 != AppConstants.mode
        && AppConstants.mode == 0)
    {
      if (param instanceof String)
      {
        ApplicationContext.showToast((String) param);
      }
      else
      {
        MemberSearchTask task = (MemberSearchTask) param;
        if (task.isSuccess())
        {
          if (task.getResultCode().equalsIgnoreCase(
              ResultCodes.successCode))
          {
            ArrayList items = (ArrayList) task
                .getMembers();
            activity.adapter = null;
            // A new adapter is built over the fetched members; filtering it with an empty string
            // later fills its shown list with all of them.
            activity.adapter = new UserListAdapter(activity.activityContext,
                items, activity.managementMode, activity.menuColor,
                activity.deleteClickListener, activity.editClickListener);
            activity.adapter.getFilter().filter("");
                        
            if (activity.progressWheel != null)
              activity.progressWheel.setVisibility(View.GONE);
            activity.listView.setAdapter(activity.adapter);
            
            Message msg = activity.handler.obtainMessage();                        
            // Posts case 7 with the full member count, so a non-empty result wraps the list
            // height.
            msg.what = 7;
            msg.obj = activity.listView;
            msg.arg1 = (items != null) ? items.size() : 0;                 
            activity.handler.sendMessage(msg);
          }
          else if (task.getResultCode().equalsIgnoreCase(
              ResultCodes.sessionExpiredCode)
              && SessionManager.getInstance().isEnabled())
          {
            stopLoading = false;
            UserManagementActivity.sendRequest(activity.handler, activity.messageCallback, null,
                null);
          }

          ApplicationContext.showToast(task
              .getResultMessage());
        }
      }
    }

    if (stopLoading)
    {
      if (activity.progressDialog != null)
      {
        activity.progressDialog.dismiss();
        activity.progressDialog = null;
      }

      // The refresh indicator is ended together with the dialog, never during a resend.
      activity.refreshLayout.onRefreshComplete();
    }
  }

  private void handleLoginMessage(Object param)
  {
    // The dialog is closed before the result is read, so it goes away even on failure.
    if (activity.progressDialog != null)
    {
      activity.progressDialog.dismiss();
      activity.progressDialog = null;
    }

    if (param != null)
    {
      if (param instanceof String)
      {
        ApplicationContext.showToast((String) param);
      }
      else
      {
        ManagerAuthenticationRequest task = (ManagerAuthenticationRequest) param;

        // Unlike the list and delete handlers, this one runs regardless of AppConstants.mode.
        if (task.isSuccess())
        {
          if (task.getResultCode().equalsIgnoreCase(
              ResultCodes.successCode))
          {
            // Only the success code requests the list again; other codes just show the message.
            activity.requestList(true);
          }
          else
          {
            ApplicationContext.showToast(task
                .getResultMessage());
          }
        }
      }
    }
  }

  @Override
  public void dispatchMessage(Message msg)
  {
    // Unknown what values go straight to the base class.
    switch (msg.what)
    {
      case 48:
        showProgress(msg.obj, msg.arg1 > 0);
        break;
      case 49:
        handleListMessage(msg.obj);
        break;
      case 50:
        // Cases 50 and 19 only end the refresh indicator.
        activity.refreshLayout.onRefreshComplete();
        break;
      case 80:
        showLoadingDialog(msg.obj);
        break;
      case 81:
        handleDeleteMessage(msg.obj);
        break;
      case 17:
        updateLoadingMessage(msg.obj);
        break;
      case 18:
        handleLoginMessage(msg.obj);
        break;
      case 19:
        activity.refreshLayout.onRefreshComplete();
        break;
      case 7:
        handleHeightMessage(msg.obj, msg.arg1);
        break;
    }

    // Called after every case, so Handler's own callback and handleMessage still see each message.
    super.dispatchMessage(msg);
  }
}
