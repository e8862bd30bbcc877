/*
 * Factory methods that each build a new TranslateAnimation for a caller to start on a view, with
 * nothing shared between calls. Most run for 500 ms, and all set fillAfter so the view stays drawn
 * at its end position. The absolute versions move by pixels. The RELATIVE_TO_SELF versions move by
 * fractions of the view's own width or height.
 */
package com.alnedor.support;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class SlideAnimations {

	public static Animation createBounceIn() {
		// Starts 300 px to the right of its place. With REVERSE and 2 repeats it plays in, back
		// out, then in again, ending at 0 after 3 seconds in total.
		TranslateAnimation slide = new TranslateAnimation(300, 0,0,0);
		slide.setDuration(1000 );
		slide.setRepeatCount( 2 );
		slide.setRepeatMode( Animation.REVERSE );
		slide.setFillAfter( true );
		return slide;
	}
	
	public static Animation slideInFromOffset( float offset ) {
		// The offset is in pixels; the view slides from there back to its layout position.
		TranslateAnimation animation = new TranslateAnimation( offset, 0.0f, 0, 0);
		animation.setDuration( 500 );
		animation.setFillAfter( true );
		return animation;
	}

	/**
	 * Both ends are pixel offsets along x only; y stays at 0 throughout.
	 */
	public static Animation slideFromOffset( float start, float end ) {
		TranslateAnimation animation = new TranslateAnimation( start, end, 0, 0);
		animation.setDuration( 500 );
		animation.setFillAfter( true );
		return animation;
	}

	public static Animation slideDownIn() {
		// Enters from one full height above its place.
		TranslateAnimation slide = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slide.setDuration(500);
		slide.setFillAfter(true);
		return slide;
	}

	/**
	 * Ends one full height above its place.
	 */
	public static Animation slideUpOut() {
		TranslateAnimation slide = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		slide.setDuration(500);
		slide.setFillAfter(true);
		return slide;
	}

	/**
	 * Enters from one full width to the right.
	 */
	public static Animation slideInFromRight() {
		TranslateAnimation slide = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slide.setDuration(500);
		slide.setFillAfter(true);
		return slide;
	}

	/**
	 * Moves to two widths right of its place, which carries it beyond its own width.
	 */
	public static Animation slideOutRight() {
		TranslateAnimation slide = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 2.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slide.setDuration(500);
		slide.setFillAfter(true);
		return slide;
	}

	/**
	 * Starts one height below and ends two heights below, so the view appears shifted down before
	 * it slides further.
	 */
	public static Animation slideOutBottom() {
		TranslateAnimation slide = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 2.0f);
		slide.setDuration(500);
		slide.setFillAfter(true);
		return slide;
	}

	/**
	 * Rises from one height below into place, starting from the same offset that slideOutBottom
	 * begins at.
	 */
	public static Animation slideInBottom() {
		TranslateAnimation slide = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slide.setDuration(500);
		slide.setFillAfter(true);
		return slide;
	}

}
