/*
 * On confirmation, starts AddManagerActivity with the chosen manager attached under the
 * "UserObject" extra key, which the started screen must read under that same key.
 */
package com.alnedor.tappcard;

import android.content.DialogInterface;
import android.content.Intent;

import com.alnedor.model.ManagerUser;

class EditConfirmListener implements DialogInterface.OnClickListener{

	private final ManagerUser item;
	final EditClickListener outer;
	EditConfirmListener(EditClickListener outer, ManagerUser item)
	{
		this.outer = outer;
		this.item = item;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		   Intent i = new Intent(outer.activity.activityContext, AddManagerActivity.class);
			i.putExtra("UserObject", this.item);
			outer.activity.activityContext.startActivity(i);
	}
}
