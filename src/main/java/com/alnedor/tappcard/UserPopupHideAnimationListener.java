/*
 * Animation listener that finishes hiding the user dropdown. When the hide animation ends, the
 * activity's content view is set to GONE, and the start and repeat events are ignored.
 */
package com.alnedor.tappcard;

import android.view.View;
import android.view.animation.Animation;

class UserPopupHideAnimationListener implements Animation.AnimationListener {
    final UserPopupClickListener listener;

    UserPopupHideAnimationListener(UserPopupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE releases the layout space as well, and it is what the next click checks to decide
        // between showing and hiding.
        listener.activity.contentView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
