/*
 * Opens a DatePickerDialog preset to today for the tapped view, and hands the chosen date to a
 * DatePickerDateSetListener that holds this listener and that view.
 */
package com.alnedor.tappcard;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class DatePickerClickListener implements View.OnClickListener {

    final HistoryUserActivity activity;

    DatePickerClickListener(HistoryUserActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onClick(View v) {
        DatePickerDateSetListener callback = new DatePickerDateSetListener(this, v);
        Calendar time = Calendar.getInstance();
        int year = time.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, the same form DatePickerDialog takes, so it is passed
        // unchanged.
        int month = time.get(Calendar.MONTH);
        int day = time.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(activity.activityContext, callback, year, month, day).show();
    }
}
