package com.alnedor.tappcard;

import android.view.View;

class ManagerClickListener implements View.OnClickListener {
	final AddManagerActivity activity;
	ManagerClickListener(AddManagerActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View target) {
        // Acts only on the footer button and only while AppConstants.mode is 0. Every other
        // click is ignored.
        if (target == activity.footerButton && AppConstants.mode == 0) {
            // Mode 1 saves a new user and mode 2 updates one. Any other mode does nothing.
            if (1 == activity.mode) { 
                activity.saveNewUser();
            } else if (2 == activity.mode) {
                activity.updateUser();
            }
        } 
    }
}
