/*
 * Click handler for the add-user title bar. A view tagged Gravity.START acts as back, and any
 * other Integer-tagged view toggles a dropdown list. The list and its container are built on the
 * first click with three placeholder rows, then shown and hidden by animation; hiding ends with
 * UserPopupHideAnimationListener setting the content view GONE. Views without an Integer tag are
 * ignored.
 */
package com.alnedor.tappcard;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.alnedor.support.RuntimeLayout;
import com.alnedor.support.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class UserPopupClickListener implements View.OnClickListener {
    final AddUserActivity activity;

    UserPopupClickListener(AddUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag != null && (tag instanceof Integer)) {
            // This tag marks the back button of the title bar
            if (((Integer) tag).intValue() == Gravity.START) {
                activity.onBackPressed();
                return;
            }
            Rect outRect;
            int x;
            int y;
            // The first click builds the list lazily, and later clicks only toggle it.
            if (activity.contentListView == null) {
                outRect = new Rect();
                view.getGlobalVisibleRect(outRect);
                // x is half the clicked view's width, not its screen center. y converts the view's
                // bottom edge to window coordinates by subtracting the status bar height.
                x = (outRect.right - outRect.left) / 2;
                y = outRect.bottom - ScreenUtil.getStatusBarHeight(activity.activityContext);
                activity.contentListView = RuntimeLayout.addDropdownList(activity.contentView, x, y);
                String[] from = new String[]{"id", "name"};
                int[] to = new int[]{R.id.textView01, R.id.textView02};
                List<HashMap<String, String>> aList = new ArrayList();
                // Three placeholder rows with ids 0 to 2 and names 추가0 to 추가2.
                for (int i = 0; i < 3; i++) {
                    HashMap<String, String> hm = new HashMap();
                    hm.put("id", "" + i);
                    hm.put("name", "추가" + i);
                    aList.add(hm);
                }
                activity.contentListView.setAdapter(new SimpleAdapter(activity.activityContext, aList, R.layout.item_user_list, from, to));
                activity.contentListView.setOnItemClickListener(activity.itemClickListener);
                // The second child of contentView is the container that the show and hide
                // animations run on.
                activity.contentContainer = ((ViewGroup) activity.contentView).getChildAt(1);
                activity.contentContainer.startAnimation(activity.showAnimation);
                return;
            }

            // The listener is attached after the hide animation starts; it still sees the end,
            // which sets contentView GONE so the next click takes the show path.
            if (activity.contentView.getVisibility() == View.VISIBLE) {
                activity.contentContainer.startAnimation(activity.hideAnimation);
                activity.hideAnimation.setAnimationListener(new UserPopupHideAnimationListener(this));
                return;
            }
            // Showing again re-attaches the item listener and reuses the list built earlier.
            activity.contentListView.setOnItemClickListener(activity.itemClickListener);
            activity.contentView.setVisibility(View.VISIBLE);
            activity.contentContainer.startAnimation(activity.showAnimation);
        }
    }
}
