/*
 * On a long press, builds a ManagerUser from the session's manager index and name and asks in a
 * dialog whether to edit it. OK hands that user to ConfirmClickListener, and Cancel only closes
 * the dialog.
 */
package com.alnedor.tappcard;

import android.app.AlertDialog;
import android.view.View;

import com.alnedor.account.SessionManager;
import com.alnedor.model.ManagerUser;
import com.alnedor.support.StringResources;

/*package*/ class LongClickDialogListener implements View.OnLongClickListener {
	final MainActivity activity;
	
	/*package*/LongClickDialogListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onLongClick(View v) {
		ManagerUser user = new ManagerUser();
		
		user.setUuid(SessionManager.getInstance().getManagerIndex());
		user.setName(SessionManager.getInstance().getManagerName());
		
		AlertDialog dlg = new AlertDialog.Builder(MainActivity.appContext)
				.setTitle(StringResources.getManagerEditTitle(MainActivity.appContext))
				.setMessage(StringResources.formatManagerEditMessage(MainActivity.appContext, user.getName()))
				.setPositiveButton(StringResources.getOkButton(MainActivity.appContext), new ConfirmClickListener(this, user))
				.setNegativeButton(StringResources.getCancelButton(MainActivity.appContext), null)
				.show();
		// Returning true consumes the long press, so no ordinary click is delivered for the same
		// touch.
		return true;
	}
}
