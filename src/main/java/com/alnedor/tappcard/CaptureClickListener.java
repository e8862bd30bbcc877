/*
 * Routes clicks on the popup's camera icon to TouchCardPopup.captureImage, which starts the photo
 * capture.
 */
package com.alnedor.tappcard;

import android.view.View;
import android.view.View.OnClickListener;

class CaptureClickListener implements OnClickListener {
	final TouchCardPopup owner;

	CaptureClickListener(TouchCardPopup i) {
		this.owner = i;
	}

	@Override
	public void onClick(View v) {
		owner.captureImage();
	}
}
