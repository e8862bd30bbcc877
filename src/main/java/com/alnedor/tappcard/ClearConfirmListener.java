/*
 * When the clear dialog's OK button is pressed, it asks the manager screen to delete the copied
 * list of managers it was built with.
 */
package com.alnedor.tappcard;

import android.content.DialogInterface;

import java.util.List;

class ClearConfirmListener implements DialogInterface.OnClickListener
{
	private final List items;
	final ManagerPopupClickListener outer;
	ClearConfirmListener(ManagerPopupClickListener outer, List items)
	{
		this.outer = outer;
		this.items = items;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.activity.deleteManagers(this.items);	
	}
	
	}
