/*
 * Item click listener for the history screen that only holds the activity and does nothing on a
 * click.
 */
package com.alnedor.tappcard;

import android.view.View;
import android.widget.AdapterView;

class HistoryEmptyItemClickListener implements AdapterView.OnItemClickListener {

    final HistoryUserActivity activity;

    HistoryEmptyItemClickListener(HistoryUserActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    }
}
