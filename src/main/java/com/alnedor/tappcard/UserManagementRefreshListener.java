package com.alnedor.tappcard;

import com.handmark.pulltorefresh.library.af;
import com.handmark.pulltorefresh.library.t;

/**
 * Every call to a forwards to activity.refresh(false). The view argument is unused.
 */
class UserManagementRefreshListener implements af {
    final UserManagementActivity activity;

    UserManagementRefreshListener(UserManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(t view) {
        activity.refresh(false);
    }
}
