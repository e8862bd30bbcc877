/*
 * Shows the picked date, formatted, in the tapped TextView. If the view carries a tag, it also
 * stores the raw yyyyMMdd string on the user's card: tag 1 sets the start date, and any other tag
 * sets the end date.
 */
package com.alnedor.tappcard;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alnedor.model.User;
import com.alnedor.support.FormatUtils;

class DatePickerDateSetListener implements DatePickerDialog.OnDateSetListener {

    final DatePickerClickListener parent;
    private final View view;

    DatePickerDateSetListener(DatePickerClickListener parentRef, View v) {
        parent = parentRef;
        view = v;
    }

    @Override
    public void onDateSet(DatePicker picker, int y, int m, int d) {
        // The picker's month is zero-based, hence m + 1. For example, month index 0 and day 5 give
        // the digits 0105 after the four-digit year.
        String rawDate = String.format("%d%02d%02d", y, (m + 1), d);

        String value = FormatUtils.formatBirthDate(rawDate, "yyyy.MM.dd");

        ((TextView) this.view).setText(value);

        if (this.view.getTag() != null) {
            // A non-null tag must be an Integer, or this cast throws.
            if ((Integer) this.view.getTag() == 1) {
    			((User) parent.activity.userObject).getCard().setStartDate(rawDate);
            } else {
    			((User) parent.activity.userObject).getCard().setEndDate(rawDate);
            }
        }
    }

}
