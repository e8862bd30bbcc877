/*
 * Handles taps on the add-manager action bar, telling buttons apart by an Integer tag.
 * Gravity.START goes back; any other Integer tag toggles a dropdown panel. The first tap builds
 * the dropdown, fills it with three placeholder rows and animates it in. Later taps animate the
 * existing panel out or back in, depending on whether contentView is visible. Views without an
 * Integer tag are ignored.
 */
package com.alnedor.tappcard;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import com.alnedor.support.RuntimeLayout;
import com.alnedor.support.ScreenUtil;

class AddManagerMenuClickListener implements View.OnClickListener {
    final AddManagerActivity activity;

    AddManagerMenuClickListener(AddManagerActivity activity) {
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
                // A null contentListView marks the first tap; once set, later taps only toggle the
                // panel.
                if (activity.contentListView == null) {
                    Rect rect = new Rect();
                    v.getGlobalVisibleRect(rect);
                    // The dropdown is anchored under the tapped view: dx is half its visible
                    // width, and dy is its bottom minus the status bar height, because the rect is
                    // measured from the top of the screen. For a rect from 600 to 720 across with
                    // bottom 160 and a 48-pixel bar, dx is 60 and dy is 112.
                    int w = rect.right - rect.left;
                    int dx = w / 2;
                    int dy = rect.bottom - ScreenUtil.getStatusBarHeight(activity.activityContext);
                    activity.contentListView = RuntimeLayout.addDropdownList(activity.contentView, dx, dy);

                    String[] keys = new String[]{"id", "name"};
                    int[] ids = new int[]{R.id.textView01, R.id.textView02};

                    // Each of the three rows maps "id" to its index as text and "name" to a fixed
                    // label plus that index. SimpleAdapter binds them to textView01 and textView02
                    // in the order of the keys array.
                    ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
                    for (int i = 0; i < 3; i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("id", "" + i);
                        map.put("name", "추가"
                                + i);
                        list.add(map);
                    }

                    activity.contentListView.setAdapter(new SimpleAdapter(activity.activityContext, list, R.layout.item_user_list, keys, ids));
                    activity.contentListView.setOnItemClickListener(activity.itemClickListener);

                    // Child 1 of contentView is stored so that later taps animate the same panel.
                    activity.contentContainer = ((ViewGroup) activity.contentView).getChildAt(1);
                    activity.contentContainer.startAnimation(activity.showAnimation);
                } else {
                    if (activity.contentView.getVisibility() == View.VISIBLE) {
                        activity.contentContainer.startAnimation(activity.hideAnimation);
                        // The hide listener sets contentView to GONE when the animation ends.
                        activity.hideAnimation.setAnimationListener(new AddManagerPopupHideListener(this));
                    } else {
                        activity.contentListView.setOnItemClickListener(activity.itemClickListener);
                        activity.contentView.setVisibility(View.VISIBLE);
                        activity.contentContainer.startAnimation(activity.showAnimation);
                    }
                }
            }
        }

    }
}
