/*
 * Handles taps on the history screen's header buttons, choosing the action by the view's Integer
 * tag. A tag equal to Gravity.START goes back; any other tag toggles a dropdown of
 * attendance-search options. The dropdown is built on the first such tap and stored on the
 * activity. After that, taps alternate between hiding it with hideAnimation, where
 * HistoryMenuHideAnimationListener sets it GONE at the end, and showing it again with
 * showAnimation.
 */
package com.alnedor.tappcard;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.alnedor.support.RuntimeLayout;
import com.alnedor.support.ScreenUtil;

class HistoryMenuClickListener implements View.OnClickListener {

    final HistoryUserActivity activity;

    HistoryMenuClickListener(HistoryUserActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        if (obj != null && obj instanceof Integer) {
            int index = (Integer) obj;

            if (index == Gravity.START) {
                activity.onBackPressed();
            } else {
                // contentListView doubles as the built flag: null means the dropdown has never
                // been created.
                if (activity.contentListView == null) {

                    Rect rect = new Rect();
                    v.getGlobalVisibleRect(rect);

                    // Half the view's visible width; for example, a rect spanning x 40 to 140
                    // gives 50.
                    int popupX = (rect.right - rect.left) / 2;
                    int topPadding = ScreenUtil.getStatusBarHeight(activity.activityContext);
                    // popupY runs from the status bar's bottom to the view's bottom edge.
                    int popupY = rect.bottom - topPadding;

                    activity.contentListView = RuntimeLayout.addDropdownList(activity.contentView, popupX, popupY);

                    ListAdapter adapter = new PopupMenuAdapter(activity.activityContext, MenuType.TYPE_POPUP_MENU_ATTEND_SEARCH);

                    activity.contentListView.setAdapter(adapter);
                    activity.contentListView.setOnItemClickListener(activity.itemClickListener);
                    // The second child of contentView is the part that slides on show and hide. It
                    // is cached so later taps can animate it directly.
                    activity.contentContainer = ((ViewGroup) activity.contentView).getChildAt(1);
                    activity.contentContainer.startAnimation(activity.showAnimation);
                } else {
                    if (activity.contentListView != null) {
                        // The visibility of contentView, not of the list, decides whether this tap
                        // hides or shows.
                        if (activity.contentView.getVisibility() == View.VISIBLE) {
                            activity.contentContainer.startAnimation(activity.hideAnimation);
                            // The listener set here replaces whatever hideAnimation held before.
                            // It marks contentView GONE when the animation ends.
                            activity.hideAnimation.setAnimationListener(new HistoryMenuHideAnimationListener(this));
                        } else {
                            // Each re-show builds a fresh adapter, so the menu rows are recreated
                            // every time.
                            ListAdapter adapter = new PopupMenuAdapter(activity.activityContext, MenuType.TYPE_POPUP_MENU_ATTEND_SEARCH);

                            activity.contentListView.setAdapter(adapter);
                            activity.contentListView.setOnItemClickListener(activity.itemClickListener);
                            activity.contentView.setVisibility(View.VISIBLE);
                            activity.contentContainer.startAnimation(activity.showAnimation);
                        }
                    }
                }
            }
        }
    }

}
