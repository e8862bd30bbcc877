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
		// Only Integer tags are handled. Gravity.START means back; any other Integer opens or
		// closes the dropdown menu.
		if (null != tag && tag instanceof Integer) {
			if (((Integer)tag).intValue() == Gravity.START) {
				activity.onBackPressed();
			} else {
				// The dropdown list is created on the first tap and reused afterwards. A fresh
				// MenuAdapter2 is set each time it opens.
				if (null != activity.dropdownList) {
					if (activity.dropdownContainer.getVisibility() == View.VISIBLE) {
						activity.arrowView.startAnimation(activity.closeAnimation);
						// Hiding is left to HideOnAnimationEnd, attached to the close animation.
						activity.closeAnimation.setAnimationListener(new HideOnAnimationEnd(this));
					} else {
						activity.dropdownList.setAdapter(new MenuAdapter2(activity.context, activity.menuType));
						activity.dropdownList.setOnItemClickListener(activity.itemClickListener);
						activity.dropdownContainer.setVisibility(View.VISIBLE);
						activity.arrowView.startAnimation(activity.openAnimation);
					}					
				} else {
					Rect rect = new Rect();
					v.getGlobalVisibleRect(rect);
					
					// popupX is half the button's width, e.g. a button from 40 to 140 gives 50.
					// popupY is the button's bottom minus the status bar height.
					int popupX = (rect.right - rect.left) / 2;
					int popupY = rect.bottom - ScreenUtil.getStatusBarHeight(activity.context);
					
					activity.dropdownList = RuntimeLayout.addDropdownList(activity.dropdownContainer, popupX, popupY);
					activity.dropdownList.setAdapter(new MenuAdapter2(activity.context, activity.menuType));
					activity.dropdownList.setOnItemClickListener(activity.itemClickListener);
					// The arrow is child 1 of the container after addDropdownList has filled it.
					activity.arrowView = ((ViewGroup)activity.dropdownContainer).getChildAt(1);
					activity.arrowView.startAnimation(activity.openAnimation);
				}					
			}
			
		}
	}
}
