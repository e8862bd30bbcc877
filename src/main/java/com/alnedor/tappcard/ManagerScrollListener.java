/*
 * Turns off the adapter's slide animations whenever the list's scroll state changes, so rows bound
 * while scrolling are drawn without replaying them.
 */
package com.alnedor.tappcard;

import android.widget.AbsListView;

/*package*/ class ManagerScrollListener implements AbsListView.OnScrollListener {
	final ManagerManagementActivity activity;
	
	/*package*/ManagerScrollListener(ManagerManagementActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// do nothing
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.listAdapter.setAnimating(false);
	}
}
