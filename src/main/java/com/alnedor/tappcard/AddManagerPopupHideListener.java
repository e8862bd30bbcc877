package com.alnedor.tappcard;

import android.view.View;
import android.view.animation.Animation;

/**
 * Sets contentView to GONE only after the hide animation finishes, so the panel stays visible while
 * it animates out.
 */
class AddManagerPopupHideListener implements Animation.AnimationListener {
    final AddManagerMenuClickListener owner;

    AddManagerPopupHideListener(AddManagerMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.activity.contentView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
