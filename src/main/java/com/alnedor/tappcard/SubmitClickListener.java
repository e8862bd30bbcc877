/*
 * Handles the submit button on the back face. Only while the back face is showing, it marks the
 * card selected and asks the popup for a User built from the entered serial number, photo path and
 * card type. It then logs those fields and broadcasts the User.
 */
package com.alnedor.tappcard;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.alnedor.model.User;

class SubmitClickListener implements OnClickListener {
	final TouchCardPopup owner;

	SubmitClickListener(TouchCardPopup i) {
		this.owner = i;
	}

	@Override
	public void onClick(View v) {
		if (!owner.isFront) {
			// This must come first, because buildResult returns null unless selectedState is 1.
			owner.selectedState = 1;
			User user = owner.buildResult();
			if (user != null) {
				ApplicationContext.logTrace("NfcTouchPopupWindow", "sn : "
						+ user.getSerialNumber());
				ApplicationContext.logTrace("NfcTouchPopupWindow", "picture : "
						+ user.getMemo());
				ApplicationContext.logTrace("NfcTouchPopupWindow", "status : "
						+ user.getGroup());
				Intent i = new Intent("com.alnedor.attend");
				// The receiver reads the User under the "UserObject" key of the
				// "com.alnedor.attend" action.
				i.putExtra("UserObject", user);
				ApplicationContext.getInstance().sendBroadcast(i);
			}
		}
	}

}
