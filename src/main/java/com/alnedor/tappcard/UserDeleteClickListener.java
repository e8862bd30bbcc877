package com.alnedor.tappcard;

import android.app.AlertDialog;
import android.view.View;

import com.alnedor.model.User;
import com.alnedor.support.StringResources;

/**
 * Asks for confirmation before deleting the user held in the tapped view's tag, which must be a
 * non-null User. The name is logged and shown in the dialog message. OK passes that same User to
 * UserDeleteConfirmListener, while Cancel has no listener and only closes the dialog.
 */
class UserDeleteClickListener implements View.OnClickListener {
    final UserManagementActivity activity;

    UserDeleteClickListener(UserManagementActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View v) {
        User user = (User) v.getTag();
        ApplicationContext.logTrace(this.getClass().getName(), String.format("delete [%s]", user.getName()));

        new AlertDialog.Builder(activity.activityContext)
                .setTitle(StringResources.getUserDeleteTitle(activity.activityContext))
                .setMessage(StringResources.formatUserDeleteMessage(activity.activityContext, user.getName()))
                .setPositiveButton(StringResources.getOkButton(activity.activityContext), new UserDeleteConfirmListener(this, user))
                .setNegativeButton(StringResources.getCancelButton(activity.activityContext), null).show();
    }
}
