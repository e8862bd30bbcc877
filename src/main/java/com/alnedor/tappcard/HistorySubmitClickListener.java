/*
 * Reloads history data for the activity's current user object, whose card start and end dates the
 * date pickers set.
 */
package com.alnedor.tappcard;

import android.view.View;

import com.alnedor.model.User;

class HistorySubmitClickListener implements View.OnClickListener {

    final HistoryUserActivity activity;

    HistorySubmitClickListener(HistoryUserActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onClick(View v) {
        activity.loadData((User) activity.userObject);
    }

}
