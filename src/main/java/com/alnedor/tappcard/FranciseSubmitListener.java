/*
 * Submit handler. In mode 0 it saves a new enrollment when the license state is first or trial and
 * updates the existing one otherwise; other modes show a service-unavailable toast.
 */
package com.alnedor.tappcard;

import android.view.View;

import com.alnedor.support.StringResources;

class FranciseSubmitListener implements View.OnClickListener {

	final FranciseEnrollmentActivity activity;

	FranciseSubmitListener(FranciseEnrollmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		if (v == activity.submitButton) {
			
			if (0 == AppConstants.mode) {

				if (activity.isFirstOrTrial()) {
					
					activity.saveEnrollment();
				} else {
					
					activity.updateEnrollment();
				}

			} else {
				
				ApplicationContext.showToast(StringResources.getServiceUnavailableMessage(activity.activityContext));
			}
		}
	}
}
