/*
 * Handles taps on the enrollment screen's header buttons by their Integer tag. A tag equal to
 * Gravity.START goes back; any other tag toggles a dropdown menu. The first such tap builds the
 * list from three generated rows, stores it on the activity and plays showAnimation. Later taps
 * either hide it with hideAnimation, where PopupHideAnimationListener sets contentView GONE, or
 * show it again with showAnimation.
 */
package com.alnedor.tappcard;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;

import com.alnedor.support.RuntimeLayout;
import com.alnedor.support.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class PopupMenuClickListener implements View.OnClickListener {

    final FranciseEnrollmentActivity activity;

    PopupMenuClickListener(FranciseEnrollmentActivity activityRef) {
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
                // A null contentListView means the dropdown has not been built yet.
                if (activity.contentListView == null) {

                    Rect rect = new Rect();
                    v.getGlobalVisibleRect(rect);

                    // For example, a visible rect from x 0 to 120 with bottom 200 and a 50 px
                    // status bar gives width 60 and height 150, passed to addDropdownList.
                    int width = (rect.right - rect.left) / 2;
                    int topPadding = ScreenUtil.getStatusBarHeight(activity.activityContext);
                    int height = rect.bottom - topPadding;

                    activity.contentListView = RuntimeLayout.addDropdownList(activity.contentView, width, height);

                    // SimpleAdapter pairs keys and view ids by index, so "id" fills textView01 and
                    // "name" fills textView02 of item_user_list.
                    String[] fromKeys = new String[]{
                            "id", "name"};
                    int[] resIds = new int[]{
                            R.id.textView01, R.id.textView02};

                    ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
                    // Builds exactly three rows with ids "0" to "2", each name being the fixed
                    // label with its index appended.
                    for (int k = 0; k < 3; k++) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("id", "" + k);
                        map.put("name", "추가" + k);
                        list.add(map);
                    }

                    ListAdapter adapter = new SimpleAdapter(activity.activityContext, list, R.layout.item_user_list, fromKeys, resIds);

                    activity.contentListView.setAdapter(adapter);
                    activity.contentListView.setOnItemClickListener(activity.itemClickListener);
                    // The second child of contentView is the part the show and hide animations run
                    // on, cached for later taps.
                    activity.contentContainer = ((ViewGroup) activity.contentView).getChildAt(1);
                    activity.contentContainer.startAnimation(activity.showAnimation);
                } else {
                    if (activity.contentView.getVisibility() == View.VISIBLE) {
                        activity.contentContainer.startAnimation(activity.hideAnimation);
                        activity.hideAnimation.setAnimationListener(new PopupHideAnimationListener(this));
                    } else {
                        // Re-showing keeps the adapter from the first tap; only the click listener
                        // is set again.
                        activity.contentListView.setOnItemClickListener(activity.itemClickListener);
                        activity.contentView.setVisibility(View.VISIBLE);
                        activity.contentContainer.startAnimation(activity.showAnimation);
                    }
                }
            }
        }
    }

}
