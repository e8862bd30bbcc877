package com.alnedor.tappcard;

import android.view.View;

/**
 * Only the submit button acts, and only while AppConstants.mode is 0. It adds in mode 1 and modifies in
 * mode 2; any other mode does nothing.
 */
class AddUserModeClickListener implements View.OnClickListener {
    final AddUserActivity activity;

    AddUserModeClickListener(AddUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (v == activity.submitButton && AppConstants.mode == 0) {
            if (1 == activity.mode) {
                activity.saveUser();
            } else if (2 == activity.mode) {
                activity.updateUser();
            }
        }
    }
}
