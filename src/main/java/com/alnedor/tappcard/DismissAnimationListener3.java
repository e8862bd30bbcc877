package com.alnedor.tappcard;

import android.view.animation.Animation;

class DismissAnimationListener3 implements Animation.AnimationListener {

	final CardAuthPopupWindow owner;

	DismissAnimationListener3(CardAuthPopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// Runs only after the hide animation finishes. The popup is dismissed first, then the
		// owner is told it is hidden.
		owner.dismiss();
		owner.onHidden();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
