/*
 * Handles the OK button of the single-manager delete dialog by passing the one User it was built
 * with to the activity's deleteManagers.
 */
package com.alnedor.tappcard;

import android.content.DialogInterface;

import com.alnedor.model.User;

class DeleteConfirmListener implements DialogInterface.OnClickListener
 {
	private final User item;
	final DeleteClickListener outer;
	DeleteConfirmListener(DeleteClickListener outer, User item)
	{
		this.outer = outer;
		this.item = item;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.activity.deleteManagers(this.item);
	}	
}
