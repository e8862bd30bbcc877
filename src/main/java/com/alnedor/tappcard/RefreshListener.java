package com.alnedor.tappcard;

import com.handmark.pulltorefresh.library.af;
import com.handmark.pulltorefresh.library.t;

class RefreshListener implements af
{
	final ManagerManagementActivity activity;
	RefreshListener(ManagerManagementActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Called by the pull-to-refresh view; it re-requests the manager list with false.
	 */
	@Override
	public void a(t refreshView) {
	    ManagerManagementActivity.requestManagerList(activity, false);
	    }

}
