package com.alnedor.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

/**
 * Runs when the first half of a flip has turned the visible face edge-on: hides that face, shows the other and
 * turns it in from the edge to face the viewer.
 */
public class FlipSwapRunnable implements Runnable {
	private final boolean frontWasShown;
	private final View front;
	private final View back;
	private final Animation.AnimationListener listener;

	public FlipSwapRunnable(boolean frontWasShown, View front, View back, Animation.AnimationListener listener) {
		this.frontWasShown = frontWasShown;
		this.front = front;
		this.back = back;
		this.listener = listener;
	}

	@Override
	public void run() {
		View hidden = frontWasShown ? front : back;
		View shown = frontWasShown ? back : front;
		hidden.clearAnimation();
		hidden.setVisibility(View.GONE);
		shown.setVisibility(View.VISIBLE);
		shown.requestFocus();
		// The first half turned front 0 to 90 (back 0 to -90), so the other face goes on from -90 (90) to 0.
		FlipAnimation rotation = new FlipAnimation(frontWasShown ? -90 : 90, 0, hidden.getWidth() / 2.0f,
				hidden.getHeight() / 2.0f);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		rotation.setAnimationListener(listener);
		shown.startAnimation(rotation);
	}
}
