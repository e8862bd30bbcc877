/*
 * Turns a tap on a row's edit control into a confirmation dialog. Only confirming, through
 * EditConfirmListener, opens the editing screen for that manager.
 */
package com.alnedor.tappcard;

import android.app.AlertDialog;
import android.view.View;

import com.alnedor.model.ManagerUser;
import com.alnedor.support.StringResources;

class EditClickListener implements View.OnClickListener{
	final ManagerManagementActivity activity;
	EditClickListener(ManagerManagementActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        // The tag must be a ManagerUser, not just a User as on the delete path, because this
        // object is what gets handed to the edit screen.
        final ManagerUser user = (ManagerUser) v.getTag();
        ApplicationContext.logTrace(this.getClass().getName(), String.format("edit [%s]", user.getName()));
        new AlertDialog.Builder(activity.activityContext)
                .setTitle(StringResources.getManagerEditTitle(activity.activityContext))
        		.setMessage(StringResources.formatManagerEditMessage(activity.activityContext, user.getName()))
                .setPositiveButton(StringResources.getOkButton(activity.activityContext), new EditConfirmListener(this, user))     
                .setNegativeButton(StringResources.getCancelButton(activity.activityContext), null).show();
	}

}
