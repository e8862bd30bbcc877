/*
 * Click handler for the enrollment option buttons. Two option ids open the touch-card popup, other
 * ids show a service-unavailable toast, and each handled click locks further clicks for 500 ms.
 */
package com.alnedor.tappcard;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import com.alnedor.support.StringResources;

class FranciseOptionListener implements View.OnClickListener {
	
	final FranciseEnrollmentActivity activity;

	FranciseOptionListener(FranciseEnrollmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		if (activity.clickLocked) {
			return;
		}
		
		// Views without a tag do nothing, but they still set the lock below.
		if (v.getTag() != null) {
			switch (v.getId()) {
			
			case 655361:
			case 655362:
				activity.popupWindow = TouchCardPopup.create(activity.activityContext, 
						Integer.valueOf(0x02));
				((TouchCardPopup) activity.popupWindow).playZoomIn(activity.animationListener);
				activity.popupWindow.showAtLocation(activity.contentLayout, Gravity.CENTER, 0, 0);
				break;
					
			default:
				ApplicationContext.showToast(
						StringResources.getServiceUnavailableMessage(activity.activityContext));
				break;
			}
		}
		
		activity.clickLocked = true;
		
		// ResetClickFlagTask clears the lock after 500 ms; clicks before then return at the check
		// above.
		new Handler().postDelayed(new ResetClickFlagTask(this), 500);
	}
}
