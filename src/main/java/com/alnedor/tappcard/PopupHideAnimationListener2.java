package com.alnedor.tappcard;

import android.view.animation.Animation;

class PopupHideAnimationListener2 implements Animation.AnimationListener {
    final UserPopupClickListener listener;

    PopupHideAnimationListener2(UserPopupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Set to GONE only after the slide-out finishes; hiding it earlier would cut the animation
        // short.
        listener.activity.contentView.setVisibility(8);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
