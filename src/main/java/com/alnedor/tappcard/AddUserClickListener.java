package com.alnedor.tappcard;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import com.alnedor.support.StringResources;

/**
 * Handles taps on the add-user option buttons and debounces them. While clickLocked is set, every
 * tap is ignored. Otherwise a tagged view is routed by its id to the card-touch popup, the camera,
 * or a service-unavailable toast. Every tap that gets past the lock, tagged or not, then blocks
 * clicks for 500 ms until AddUserEnableRunnable clears the flag.
 */
class AddUserClickListener implements View.OnClickListener {
    final AddUserActivity activity;

    AddUserClickListener(AddUserActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        if (activity.clickLocked) {
            return;
        }

        if (v.getTag() != null) {
            int viewId = v.getId();

            if (viewId == 655361
                    || viewId == 655362) {
                // The popup is kept in the static popupWindow, where the animation listener can
                // reach it.
                AddUserActivity.popupWindow = TouchCardPopup.create(activity.activityContext, Integer.valueOf(2));
                ((TouchCardPopup) AddUserActivity.popupWindow).playZoomIn(activity.animationListener);
                AddUserActivity.popupWindow.showAtLocation(activity.contentLayout, Gravity.CENTER, 0, 0);
            } else if (viewId == 655365) {
                activity.launchCamera();
            } else {
                ApplicationContext.showToast(StringResources.getServiceUnavailableMessage(activity.activityContext));
            }
        }

        activity.clickLocked = true;
        new Handler().postDelayed(new AddUserEnableRunnable(this), 500);
    }
}
