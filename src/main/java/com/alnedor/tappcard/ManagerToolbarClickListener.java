/*
 * Handles taps on the manager screen's toolbar, telling buttons apart by an Integer tag.
 * Gravity.START goes back, and any other Integer opens or closes a dropdown menu. Views without an
 * Integer tag are ignored. The dropdown's list, container and animations are kept in fields of the
 * activity.
 */
package com.alnedor.tappcard;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.alnedor.support.RuntimeLayout;
import com.alnedor.support.ScreenUtil;

/*package*/ class ManagerToolbarClickListener implements View.OnClickListener {
	final ManagerManagementActivity activity;
	
	/*package*/ManagerToolbarClickListener(ManagerManagementActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (null != tag && tag instanceof Integer) {
			if (((Integer)tag).intValue() == Gravity.START) {
				activity.onBackPressed();
			} else {
				// The dropdown list is created on the first tap and reused afterwards. A fresh
				// PopupMenuAdapter is set each time it opens.
				if (null != activity.contentListView) {
					if (activity.contentView.getVisibility() == View.VISIBLE) {
						activity.contentContainer.startAnimation(activity.hideAnimation);
						activity.hideAnimation.setAnimationListener(new HideOnAnimationEnd(this));
					} else {
						activity.contentListView.setAdapter(new PopupMenuAdapter(activity.activityContext, activity.managerType));
						activity.contentListView.setOnItemClickListener(activity.popupItemClickListener);
						activity.contentView.setVisibility(View.VISIBLE);
						activity.contentContainer.startAnimation(activity.showAnimation);
					}					
				} else {
					Rect rect = new Rect();
					v.getGlobalVisibleRect(rect);
					
					// popupX is half the button's width, not its screen center; for example, a
					// button spanning 600 to 700 gives 50.
					int popupX = (rect.right - rect.left) / 2;
					// Subtracting the status bar height turns the button's screen bottom into a
					// position within the window below the status bar.
					int popupY = rect.bottom - ScreenUtil.getStatusBarHeight(activity.activityContext);
					
					activity.contentListView = RuntimeLayout.addDropdownList(activity.contentView, popupX, popupY);
					activity.contentListView.setAdapter(new PopupMenuAdapter(activity.activityContext, activity.managerType));
					activity.contentListView.setOnItemClickListener(activity.popupItemClickListener);
					// The second child of contentView is the container that the show and hide
					// animations move.
					activity.contentContainer = ((ViewGroup)activity.contentView).getChildAt(1);
					activity.contentContainer.startAnimation(activity.showAnimation);
				}					
			}
			
		}
	}
}
