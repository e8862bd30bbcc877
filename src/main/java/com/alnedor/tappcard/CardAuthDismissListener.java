/*
 * When the animation it watches ends, dismisses its popup window and then calls onHidden on it;
 * start and repeat events are ignored.
 */
package com.alnedor.tappcard;

import android.view.animation.Animation;

class CardAuthDismissListener implements Animation.AnimationListener {

	final CardAuthPopupWindow owner;

	CardAuthDismissListener(CardAuthPopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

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
