package com.alnedor.tappcard;

import android.app.AlertDialog;
import android.view.View;

import com.alnedor.model.User;
import com.alnedor.support.StringResources;

/**
 * Asks for confirmation before deleting the user stored in the clicked view's tag.
 */
class DeleteClickListener implements View.OnClickListener
{
	final ManagerManagementActivity activity;
	DeleteClickListener(ManagerManagementActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
	    // The tag must hold a User: a null tag fails at getName below, and any other type fails
	    // this cast.
	    final User user = (User) v.getTag();
        ApplicationContext.logTrace(this.getClass().getName(), String.format("delete [%s]", user.getName()));
        new AlertDialog.Builder(activity.context)
                .setTitle(StringResources.getManagerDeleteTitle(activity.context))
        		.setMessage(StringResources.formatManagerDeleteMessage(activity.context, user.getName()))
                .setPositiveButton(StringResources.getOkButton(activity.context), new DeleteConfirmListener(this, user))    
                .setNegativeButton(StringResources.getCancelButton(activity.context), null).show();
    }
}
