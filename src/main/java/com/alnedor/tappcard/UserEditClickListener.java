package com.alnedor.tappcard;

import android.app.AlertDialog;
import android.view.View;

import com.alnedor.model.User;
import com.alnedor.support.StringResources;

/**
 * Asks for confirmation before editing the user held in the tapped view's tag, which must be a
 * non-null User. The name is logged and shown in the dialog message. OK hands that same User to
 * UserEditConfirmListener, while Cancel only closes the dialog.
 */
class UserEditClickListener implements View.OnClickListener {
    final UserManagementActivity activity;

    UserEditClickListener(UserManagementActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View v) {
        User user = (User) v.getTag();
        ApplicationContext.logTrace(this.getClass().getName(), String.format("edit [%s]", user.getName()));

        new AlertDialog.Builder(activity.activityContext)
                .setTitle(StringResources.getUserEditTitle(activity.activityContext))
                .setMessage(StringResources.formatUserEditMessage(activity.activityContext, user.getName()))
                .setPositiveButton(StringResources.getOkButton(activity.activityContext), new UserEditConfirmListener(this, user))
                .setNegativeButton(StringResources.getCancelButton(activity.activityContext), null).show();
    }
}
