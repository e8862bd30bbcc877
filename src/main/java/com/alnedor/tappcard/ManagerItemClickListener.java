/*
 * Toggles the check mark of a tapped manager row, redraws the list, and logs the tapped
 * ManagerUser's index, name and group.
 */
package com.alnedor.tappcard;

import android.view.View;
import android.widget.AdapterView;

import com.alnedor.model.ManagerUser;

/*package*/ class ManagerItemClickListener implements AdapterView.OnItemClickListener {
	final ManagerManagementActivity activity;
	
	/*package*/ManagerItemClickListener(ManagerManagementActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// toggleCheck ignores taps outside management mode and taps on rows of supervisors or the
		// logged-in manager.
		activity.listAdapter.toggleCheck(position);
		activity.listAdapter.notifyDataSetChanged();
		
		Object selectedItem = parent.getItemAtPosition(position);
		
		if (selectedItem instanceof ManagerUser) {
			String strItem = String.format("[index='%s'] name='%s' status='%s'",
					((ManagerUser)selectedItem).getUuid(),
					((ManagerUser)selectedItem).getName(),
					((ManagerUser)selectedItem).getGroup());
			ApplicationContext.logTrace("ManagerManagementActivity", strItem);
		}
		// Turning animation off keeps the redraw from replaying the mode-switch slide animations
		// on every row.
		activity.listAdapter.setAnimating(false);
	}
}
