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

            // A tag of Gravity.START means back; any other Integer tag toggles the menu.
            if (index == Gravity.START) {
                activity.onBackPressed();
            } else {
                if (activity.menuPopup == null) {

                    Rect rect = new Rect();
                    v.getGlobalVisibleRect(rect);

                    // Half the visible width; a 400px wide rect gives 200px.
                    int width = (rect.right - rect.left) / 2;
                    int topPadding = ScreenUtil.getStatusBarHeight(activity.context);
                    // The height runs from the status bar's bottom to the view's bottom edge.
                    int height = rect.bottom - topPadding;

                    activity.menuPopup = RuntimeLayout.addDropdownList(activity.menuContainer, width, height);

                    ListAdapter adapter = new MenuAdapter2(activity.context, MenuType.TYPE_POPUP_MENU_ATTEND_SEARCH);

                    activity.menuPopup.setAdapter(adapter);
                    activity.menuPopup.setOnItemClickListener(activity.itemClickListener);
                    // Child 1 of the container is the view that gets animated.
                    activity.menuContent = ((ViewGroup) activity.menuContainer).getChildAt(1);
                    activity.menuContent.startAnimation(activity.showAnimation);
                } else {
                    if (activity.menuPopup != null) {
                        if (activity.menuContainer.getVisibility() == View.VISIBLE) {
                            activity.menuContent.startAnimation(activity.hideAnimation);
                            // The container goes GONE only when the hide animation ends.
                            activity.hideAnimation.setAnimationListener(new HistoryMenuHideAnimationListener(this));
                        } else {
                            // Each reopen gets a fresh adapter and listener.
                            ListAdapter adapter = new MenuAdapter2(activity.context, MenuType.TYPE_POPUP_MENU_ATTEND_SEARCH);

                            activity.menuPopup.setAdapter(adapter);
                            activity.menuPopup.setOnItemClickListener(activity.itemClickListener);
                            activity.menuContainer.setVisibility(View.VISIBLE);
                            activity.menuContent.startAnimation(activity.showAnimation);
                        }
                    }
                }
            }
        }
    }

}
