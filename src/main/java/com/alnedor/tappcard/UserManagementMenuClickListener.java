package com.alnedor.tappcard;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alnedor.support.ColorResources;
import com.alnedor.support.RuntimeLayout;
import com.alnedor.support.ScreenUtil;
import com.alnedor.ui.ProgressWheel;

/**
 * Handles taps on the user-management action bar, telling buttons apart by an Integer tag.
 * Gravity.START goes back; any other Integer tag stops the list adapter's animation and toggles a
 * dropdown menu. The first tap builds the dropdown with a PopupMenuAdapter for the current
 * managementMode, animates it in, and adds a hidden loading wheel beside the tapped button. Later
 * taps animate the panel out, or rebuild its adapter and show it again.
 */
class UserManagementMenuClickListener implements View.OnClickListener {
    final UserManagementActivity activity;

    UserManagementMenuClickListener(UserManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Object obj = v.getTag();
        if (obj != null && obj instanceof Integer) {
            int id = ((Integer) obj).intValue();

            if (id == Gravity.START) {
                activity.onBackPressed();
            } else {
                if (activity.adapter != null)
                    activity.adapter.setAnimating(false);

                // A null contentListView marks the first tap. The dropdown and the loading wheel
                // are each created only here, so later taps never duplicate them.
                if (activity.contentListView == null) {
                    Rect rect = new Rect();
                    v.getGlobalVisibleRect(rect);
                    // The anchor point is dx, half the tapped view's visible width, and dy, its
                    // screen bottom minus the status bar height. A 96-pixel-wide button whose
                    // bottom is at 160, with a 48-pixel bar, gives dx 48 and dy 112.
                    int w = rect.right - rect.left;
                    int dx = w / 2;
                    int dy = rect.bottom - ScreenUtil.getStatusBarHeight(activity.activityContext);
                    activity.contentListView = RuntimeLayout.addDropdownList(activity.contentView, dx, dy);
                    activity.contentListView.setAdapter(new PopupMenuAdapter(activity.activityContext, activity.managementMode));
                    activity.contentListView.setOnItemClickListener(activity.popupItemClickListener);

                    // Child 1 of contentView is taken as the panel that animates.
                    activity.contentContainer = ((ViewGroup) activity.contentView).getChildAt(1);
                    activity.contentContainer.startAnimation(activity.showAnimation);

                    ViewGroup action = (ViewGroup) v.getParent();
                    // The wheel goes into the tapped view's parent, whose layout params are cast
                    // to RelativeLayout params, so that parent must be a RelativeLayout.
                    activity.progressWheel = (ProgressWheel) RuntimeLayout.addLoadingWheel(action);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.progressWheel.getLayoutParams();
                    // Position
                    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    // The right margin is two widths of the tapped button; for a 96-pixel button
                    // it is 192 pixels from the parent's right edge.
                    params.rightMargin = w * 2;
                    activity.progressWheel.setLayoutParams(params);
                    // Color
                    activity.progressWheel.setBarColor(Color.RED);
                    activity.progressWheel.setRimColor(ColorResources.getActionBarIconColor(activity.activityContext));
                    // The wheel is created hidden; nothing in this listener makes it visible.
                    activity.progressWheel.setVisibility(View.GONE);
                } else {
                    if (activity.contentView.getVisibility() == View.VISIBLE) {
                        activity.contentContainer.startAnimation(activity.hideAnimation);
                        // The hide listener sets contentView to GONE only when the animation ends.
                        activity.hideAnimation.setAnimationListener(new UserManagementPopupHideListener(this));
                    } else {
                        // The adapter is rebuilt before showing, so the menu follows
                        // managementMode as it is at this tap rather than at the first tap.
                        activity.contentListView.setAdapter(new PopupMenuAdapter(activity.activityContext, activity.managementMode));
                        activity.contentListView.setOnItemClickListener(activity.popupItemClickListener);
                        activity.contentView.setVisibility(View.VISIBLE);
                        activity.contentContainer.startAnimation(activity.showAnimation);
                    }
                }
            }
        }

    }
}
