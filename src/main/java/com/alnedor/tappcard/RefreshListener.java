/*
 * Connects the pull-to-refresh gesture to the manager screen, reloading the list with
 * requestList(false) each time a refresh starts.
 */
package com.alnedor.tappcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener
{
	final ManagerManagementActivity activity;
	RefreshListener(ManagerManagementActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
	    activity.requestList(false);
	    }

}
