package com.alnedor.tappcard;

import android.content.DialogInterface;

import com.alnedor.model.User;

/**
 * When OK is pressed, deletes the user captured when the dialog was built by calling the
 * activity's deleteMembers. The dialog and button arguments are not read.
 */
class UserDeleteConfirmListener implements DialogInterface.OnClickListener {
    final UserDeleteClickListener owner;
    private final User user;

    UserDeleteConfirmListener(UserDeleteClickListener owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.activity.deleteMembers(user);
    }
}
