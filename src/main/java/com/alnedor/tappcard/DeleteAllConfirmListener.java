/*
 * Handles the OK button of the delete-checked dialog by passing the checked managers it was built
 * with to the activity's deleteManagers.
 */
package com.alnedor.tappcard;

import android.content.DialogInterface;

import java.util.List;

class DeleteAllConfirmListener implements DialogInterface.OnClickListener
{
	private final List items;
	final ManagerPopupClickListener outer;
	DeleteAllConfirmListener(ManagerPopupClickListener outer, List items)
	{
		this.outer = outer;
		this.items = items;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.activity.deleteManagers(this.items);
	}	
	}
