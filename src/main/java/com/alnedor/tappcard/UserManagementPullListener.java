package com.alnedor.tappcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The onLastItemVisible() callback is empty, so calling it has no effect.
 */
class UserManagementPullListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final UserManagementActivity activity;

    UserManagementPullListener(UserManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
    }
}
