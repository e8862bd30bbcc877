/*
 * Handles OK in the manager edit dialog by starting AddManagerActivity for a result, passing it
 * the ManagerUser built by LongClickDialogListener under the "UserObject" extra.
 */
package com.alnedor.tappcard;

import android.content.DialogInterface;
import android.content.Intent;

import com.alnedor.model.ManagerUser;

/*package*/ class ConfirmClickListener implements DialogInterface.OnClickListener {
	final LongClickDialogListener parent;
	private final ManagerUser userInfo;
	
	/*package*/ConfirmClickListener(LongClickDialogListener parent, ManagerUser userInfo) {
		this.parent = parent;
		this.userInfo = userInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent msgIntent = new Intent(MainActivity.appContext, AddManagerActivity.class);
		msgIntent.putExtra("UserObject", userInfo);
        // appContext must be the MainActivity itself, because the result comes back to it with
        // request code 0.
        MainActivity activity = (MainActivity) MainActivity.appContext;
        activity.startActivityForResult(msgIntent, 0);
	}
}
