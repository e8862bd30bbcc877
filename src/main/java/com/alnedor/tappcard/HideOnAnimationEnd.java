/*
 * Removes the activity's content view from layout (GONE) only when the animation finishes, so the
 * view stays visible while it animates; start and repeat callbacks do nothing.
 */
package com.alnedor.tappcard;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEnd implements Animation.AnimationListener {

	final ManagerToolbarClickListener holder;
	HideOnAnimationEnd(ManagerToolbarClickListener holder) {
		this.holder = holder;
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		holder.activity.contentView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
}
