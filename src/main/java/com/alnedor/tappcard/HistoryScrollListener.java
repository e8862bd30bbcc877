/*
 * Scroll listener for the history list. Both callbacks have empty bodies, so scroll state and
 * position changes have no effect.
 */
package com.alnedor.tappcard;

import android.widget.AbsListView;

class HistoryScrollListener implements AbsListView.OnScrollListener {

    final HistoryUserActivity activity;

    HistoryScrollListener(HistoryUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
