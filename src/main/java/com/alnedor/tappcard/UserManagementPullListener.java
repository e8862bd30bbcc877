package com.alnedor.tappcard;

import com.handmark.pulltorefresh.library.ad;

/**
 * The a() callback is empty, so calling it has no effect.
 */
class UserManagementPullListener implements ad {
    final UserManagementActivity activity;

    UserManagementPullListener(UserManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }
}
