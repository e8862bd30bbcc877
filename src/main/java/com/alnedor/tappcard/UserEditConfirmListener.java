package com.alnedor.tappcard;

import android.content.DialogInterface;
import android.content.Intent;

import com.alnedor.model.User;

/**
 * When OK is pressed, starts AddUserActivity with the captured user under the "UserObject" extra.
 * This putExtra overload requires User to be Serializable or Parcelable. The dialog and button
 * arguments are not read.
 */
class UserEditConfirmListener implements DialogInterface.OnClickListener {
    final UserEditClickListener owner;
    private final User user;

    UserEditConfirmListener(UserEditClickListener owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent actIntent = new Intent(owner.activity.activityContext, AddUserActivity.class);
        actIntent.putExtra("UserObject", user);
        owner.activity.activityContext.startActivity(actIntent);
    }
}
