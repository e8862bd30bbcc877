/*
 * At the end of the watched animation, sets the activity's content view to GONE, so the view
 * leaves the layout only after the slide-out has played.
 */
package com.alnedor.tappcard;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener {

	final BaseActivity owner;

	HideViewAnimationListener(BaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.contentView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
