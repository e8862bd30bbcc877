/*
 * Handles clicks on AddManagerActivity's buttons, using the activity's busy flag to drop clicks
 * until a ResetFlagRunnable runs 500 ms later. For a tagged view, one id opens the camera and two
 * other ids show a TouchCardPopup centred on the content layout. Any other id shows a
 * service-unavailable toast.
 */
package com.alnedor.tappcard;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import com.alnedor.support.StringResources;

class AddManagerClickListener implements View.OnClickListener {

    final AddManagerActivity activity;

    AddManagerClickListener(AddManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The busy flag is set below even when the view has no tag, so any click made while not
        // busy starts the 500 ms lock.
        if (!activity.busy) {
            if (v.getTag() != null) {
                switch (v.getId()) {
                    case 655365:
                        activity.launchCamera();
                        break;
                    case 655361:
                    case 655362:
                        // The popup goes into the static AddManagerActivity.popupWindow and starts
                        // its zoom-in with the activity's animation listener before it is shown.
                        AddManagerActivity.popupWindow = TouchCardPopup.create(activity.activityContext, Integer.valueOf(2));
                        ((TouchCardPopup) AddManagerActivity.popupWindow).playZoomIn(activity.animationListener);
                        AddManagerActivity.popupWindow.showAtLocation(activity.contentLayout, Gravity.CENTER, 0, 0);
                        break;
                    default:
                        ApplicationContext.showToast(StringResources.getServiceUnavailableMessage(activity.activityContext));
                        break;
                }
            }
            activity.busy = true;

            new Handler().postDelayed(new ResetFlagRunnable(this), 500);
        }
    }
}
