/*
 * Keeps MainActivity's side menu and title in step with the left drawer. Each override calls the
 * superclass first, so the toggle's own behaviour still runs. Opening the left drawer shows the
 * settings title, and closing restores the title of the current pager tab. While the left drawer
 * is neither open nor visible, state changes switch the menu between icon mode and full mode.
 */
package com.alnedor.tappcard;

import android.app.Activity;
import android.os.Message;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.alnedor.support.StringResources;

class DrawerToggle extends ActionBarDrawerToggle {

    final MainActivity activity;

    DrawerToggle(MainActivity activity, Activity hostActivity, DrawerLayout drawerLayout, int drawerImageRes, int openDescRes, int closeDescRes) {
        super(hostActivity, drawerLayout, drawerImageRes, openDescRes, closeDescRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        super.onDrawerStateChanged(newState);

        boolean leftOpened = activity.drawerLayout.isDrawerOpen(Gravity.START);
        boolean leftVisible = activity.drawerLayout.isDrawerVisible(Gravity.START);

        // State 0 is idle with the drawer fully shut: the selection is cleared to -1 and icon mode
        // is turned off. Any other state, such as a drag starting, turns icon mode on and posts
        // message 8 so MainHandler refreshes the drawer header.
        if (!leftOpened && !leftVisible) {
            if (newState == 0) {
                ((MenuAdapter)activity.menuList.getAdapter()).select(-1);
                ((MenuAdapter)activity.menuList.getAdapter()).notifyDataSetChanged();
                ((MenuAdapter)activity.menuList.getAdapter()).setIconMode(activity.menuList, false);
            } else {
                ((MenuAdapter)activity.menuList.getAdapter()).setIconMode(activity.menuList, true);
                Message msg = activity.mainHandler.obtainMessage();
                msg.what = 8;
                activity.mainHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);

        // Only the left drawer changes the title and invalidates the menu; other drawers reach
        // only the superclass.
        if (drawerView.getId() == R.id.left_drawer) {

            activity.titleText.setText(StringResources.getSettingPageTitle(MainActivity.appContext));

            ((MenuAdapter)activity.menuList.getAdapter()).notifyDataSetInvalidated();

        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // tabTitles needs one entry for each viewPager page, or this index goes out of bounds.
        activity.titleText.setText(activity.tabTitles[activity.viewPager.getCurrentItem()]);
    }
}
