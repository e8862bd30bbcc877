/*
 * Dialog click listener that opens AddManagerActivity from the add-user screen's context,
 * whichever dialog button it is attached to.
 */
package com.alnedor.tappcard;

import android.content.DialogInterface;
import android.content.Intent;

class GoToManagerDialogListener implements DialogInterface.OnClickListener {
    final AddUserHandler handler;

    GoToManagerDialogListener(AddUserHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.activityContext.startActivity(new Intent(handler.activity.activityContext, AddManagerActivity.class));
    }
}
