package com.alnedor.tappcard;

import com.alnedor.model.User;

/**
 * A pull on the list reloads history for the same userObject that was shown before.
 */
class HistoryRefreshListener implements com.handmark.pulltorefresh.library.af {

    final HistoryUserActivity activity;

    HistoryRefreshListener(HistoryUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.handmark.pulltorefresh.library.t refreshView) {
        activity.loadData((User)activity.userObject);
    }
}
