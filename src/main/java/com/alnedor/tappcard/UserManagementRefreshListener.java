package com.alnedor.tappcard;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Every call to onRefresh forwards to activity.requestList(false). The view argument is unused.
 */
class UserManagementRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final UserManagementActivity activity;

    UserManagementRefreshListener(UserManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> view) {
        activity.requestList(false);
    }
}
