/*
 * Waits for the first half of a card flip to finish, then posts a FlipSwapRunnable on the rotated
 * view to swap the faces. The runnable is given which face was showing and both faces.
 */
package com.alnedor.tappcard;

import android.view.View;
import android.view.animation.Animation;

import com.alnedor.ui.FlipSwapRunnable;

class FlipEndAnimationListener implements Animation.AnimationListener {
	private final View animatedView;
	private final boolean showFront;
	private final View startView;
	private final View endView;
	final TouchCardPopup owner;

	FlipEndAnimationListener(TouchCardPopup i, View animated,
			boolean showFront, View start, View end) {
		this.owner = i;
		this.animatedView = animated;
		this.showFront = showFront;
		this.startView = start;
		this.endView = end;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Posting instead of running inline defers the swap until this animation callback has
		// returned.
		animatedView.post(new FlipSwapRunnable(showFront, startView,
				endView, null));
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
