/*
 * Pull-to-refresh callback that reloads the history list for the activity's current user; the list
 * being refreshed is not passed on. The userObject field must hold a User, or the cast throws.
 */
package com.alnedor.tappcard;

import android.widget.ListView;

import com.alnedor.model.User;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HistoryRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final HistoryUserActivity activity;

    HistoryRefreshListener(HistoryUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadData((User)activity.userObject);
    }
}
