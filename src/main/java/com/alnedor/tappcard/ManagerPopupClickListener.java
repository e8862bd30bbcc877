/*
 * Handles picks in the manager screen's popup menu by item id: add opens AddManagerActivity,
 * delete asks to remove the adapter's checked managers, and clear asks to remove every manager.
 * Removal happens only through the confirm listeners' OK buttons, which call the activity's
 * deleteManagers.
 */
package com.alnedor.tappcard;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alnedor.model.ManagerUser;
import com.alnedor.support.StringResources;

import java.util.ArrayList;
import java.util.List;

class ManagerPopupClickListener implements AdapterView.OnItemClickListener{

final ManagerManagementActivity activity;
ManagerPopupClickListener(ManagerManagementActivity activity)
{
  this.activity = activity;
};

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (-251658240L == id) {
			ApplicationContext.logTrace("ManagerManagementActivity", "POPUP - ADD");
			activity.activityContext.startActivity(new Intent(activity.activityContext, AddManagerActivity.class));
		} else if (-234881024L == id) {
			ApplicationContext.logTrace("ManagerManagementActivity", "POPUP - DELETE");
			List<ManagerUser> checked = null;
			// With no adapter yet, delete returns at once and skips the onBackPressed call at the
			// end.
			if(activity.listAdapter == null)
				return;
			
			checked = activity.listAdapter.getCheckedItems();
			if (checked != null && checked.size() > 0) {
				String message = null;
				// With several managers checked, the text names the first and counts the rest, so
				// three checked give the first name plus 2. Nothing is shown when none is checked.
				if (checked.size() > 1) {
					message = StringResources.formatUserDeletesMessage(activity.activityContext, checked.get(0).getName(), checked.size() - 1);
				} else {
					message = StringResources.formatUserDeleteMessage(activity.activityContext, checked.get(0).getName());
				}
				new AlertDialog.Builder(activity.activityContext)
						.setTitle(StringResources.getManagerDeleteTitle(activity.activityContext))
						.setMessage(message)
						.setPositiveButton(StringResources.getOkButton(activity.activityContext), new DeleteAllConfirmListener(this, checked))
						.setNegativeButton(StringResources.getCancelButton(activity.activityContext), null).show();
			}
		} else if (-218103808L == id) {
			ApplicationContext.logTrace("ManagerManagementActivity", "POPUP - CLEAR");
			List<ManagerUser> items = null;
			// With no adapter yet, clear also returns before onBackPressed.
			if(activity.listAdapter == null)
				return;
			
			// A copy is taken so that the list handed to the dialog cannot change along with the
			// adapter before OK is pressed.
			items = new ArrayList<ManagerUser>(activity.listAdapter.getItems());
			if (items != null && items.size() > 0) {
				new AlertDialog.Builder(activity.activityContext)
						.setTitle(StringResources.getManagerClearTitle(activity.activityContext))
						.setMessage(StringResources.getManagerClearMessage(activity.activityContext))
						.setPositiveButton(StringResources.getOkButton(activity.activityContext), new ClearConfirmListener(this, items))
						.setNegativeButton(StringResources.getCancelButton(activity.activityContext), null).show();
			}
		}
		// Add, every delete or clear that passes the adapter check, and any unknown id all end
		// with onBackPressed on the activity.
		activity.onBackPressed();
	}
	
}
