/*
 * Drives the default dismiss animation. It raises the shared animating flag when the zoom-out
 * starts, then dismisses the popup and clears the flag when it ends.
 */
package com.alnedor.tappcard;

import android.view.animation.Animation;

class TouchCardDismissListener implements Animation.AnimationListener {
	final TouchCardPopup owner;

	TouchCardDismissListener(TouchCardPopup i) {
		this.owner = i;
	}

	public void onAnimationEnd(Animation animation) {
		owner.dismiss();
		TouchCardPopup.animating = false;
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		TouchCardPopup.animating = true;
	}
}
