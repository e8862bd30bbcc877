/*
 * On a long press on any row, flips the manager list between management and monitoring. The
 * adapter's mode and the activity's type are switched together, the rows are rebuilt with slide
 * animations, and the list's divider and border are restyled for the new mode.
 */
package com.alnedor.tappcard;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.alnedor.support.ColorResources;
import com.alnedor.support.ScaledDimens;
import com.alnedor.support.ViewBackgrounds;

/*package*/ class ManagerItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ManagerManagementActivity activity;
	
	/*package*/ManagerItemLongClickListener(ManagerManagementActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		ApplicationContext.logTrace("ManagerManagementActivity", "list Item long click" + position);
		activity.listAdapter.toggleMode();
		// Set before invalidating so the rebuilt rows play the slide animations;
		// ManagerItemClickListener and ManagerScrollListener turn it off again.
		activity.listAdapter.setAnimating(true);
		activity.listAdapter.notifyDataSetInvalidated();
		
		// The activity's type still holds the old mode here, since only the adapter was toggled
		// above.
		if (activity.isManagementType()) {
			activity.setMonitoringType();
			activity.listView.setDivider(new ColorDrawable(ColorResources.getListItemSeparatorColor(activity.activityContext)));
			activity.listView.setDividerHeight(ScaledDimens.getInstance().getInputBlockBorder());
			ViewBackgrounds.applyRoundedStrokeBackground(activity.listView, ColorResources.getListItemSeparatorColor(activity.activityContext),
					ScaledDimens.getInstance().getInputBlockBorder(), 0, ColorResources.getListBgColor(activity.activityContext));
		} else if (activity.isMonitoringType()) {
	    	activity.setManagementType();
	    	activity.listView.setDivider(activity.activityContext.getResources().getDrawable(R.drawable.list_item_dashed_line));
	    	activity.listView.setDividerHeight(ScaledDimens.getInstance().getInputBlockBorder());
	    	ViewBackgrounds.applyStrokedBackground(activity.listView, ColorResources.getListItemSeparatorColor(activity.activityContext),
					ScaledDimens.getInstance().getInputBlockBorder(), ColorResources.getListBgColor(activity.activityContext));
	    }
		
		// Returning true consumes the press, so onItemClick does not also toggle a check for it.
		return true;
	}
}
