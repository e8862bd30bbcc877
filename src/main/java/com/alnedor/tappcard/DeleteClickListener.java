/*
 * Handles a row's delete control by asking for confirmation first. Only the dialog's OK button,
 * through DeleteConfirmListener, reaches the activity's deleteManagers; Cancel has no listener and
 * only closes the dialog.
 */
package com.alnedor.tappcard;

import android.app.AlertDialog;
import android.view.View;

import com.alnedor.model.User;
import com.alnedor.support.StringResources;

class DeleteClickListener implements View.OnClickListener
{
	final ManagerManagementActivity activity;
	DeleteClickListener(ManagerManagementActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
	    // The row view's tag must hold that row's User: another type fails this cast, and a
	    // missing tag fails at getName below.
	    final User user = (User) v.getTag();
        ApplicationContext.logTrace(this.getClass().getName(), String.format("delete [%s]", user.getName()));
        new AlertDialog.Builder(activity.activityContext)
                .setTitle(StringResources.getManagerDeleteTitle(activity.activityContext))
        		.setMessage(StringResources.formatManagerDeleteMessage(activity.activityContext, user.getName()))
                .setPositiveButton(StringResources.getOkButton(activity.activityContext), new DeleteConfirmListener(this, user))    
                .setNegativeButton(StringResources.getCancelButton(activity.activityContext), null).show();
    }
}
