/*
 * Finishes the first half of a card flip. When the quarter-turn animation ends, it posts a
 * FlipSwapRunnable carrying the starting face flag, both faces and the popup's flipListener, and
 * that runnable swaps the faces.
 */
package com.alnedor.tappcard;

import android.view.View;
import android.view.animation.Animation;
import com.alnedor.ui.FlipSwapRunnable;

class FlipAnimationListener implements Animation.AnimationListener {
    final NfcLoginPopupWindow owner;
    private final View animatedView;
    /**
     * True when the flip started from the front face.
     */
    private final boolean showFront;
    private final View frontView;
    private final View backView;


    FlipAnimationListener(NfcLoginPopupWindow window, View animView, boolean flag, View front, View back) {
        owner = window;
        animatedView = animView;
        showFront = flag;
        frontView = front;
        backView = back;
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting to the view's queue runs the swap after this animation callback has returned,
        // not inside it.
        animatedView.post(new FlipSwapRunnable(showFront, frontView, backView, owner.flipListener));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
