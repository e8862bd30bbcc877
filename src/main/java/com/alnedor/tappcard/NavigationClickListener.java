/*
 * Handles the main screen's title bar: the title icon toggles the start drawer, and the icon
 * container flips the pager between its first two pages with animation. Taps on the title text do
 * nothing.
 */
package com.alnedor.tappcard;

import android.view.Gravity;
import android.view.View;

/*package*/ class NavigationClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	/*package*/NavigationClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (v.equals(activity.titleText)) {
			// The home button triggers no action.
		} else if (v.equals(activity.titleIcon)) {
			if (activity.drawerLayout.isDrawerOpen(Gravity.START)) {
				activity.drawerLayout.closeDrawer(Gravity.START);
			} else {
				// Any open end drawer is closed first, so the start drawer does not open over it.
				if (activity.drawerLayout.isDrawerOpen(Gravity.END)) {
					activity.drawerLayout.closeDrawer(Gravity.END);
				}
				activity.drawerLayout.openDrawer(Gravity.START);
			}
		} else if (v.equals(activity.titleIconContainer)) {
			if (activity.viewPager.getCurrentItem() == 0) {
				activity.viewPager.setCurrentItem(1, true);
			} else if (1 == activity.viewPager.getCurrentItem()) {
				activity.viewPager.setCurrentItem(0, true);
			}
		}
	}
}
