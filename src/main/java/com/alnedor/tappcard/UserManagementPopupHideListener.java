package com.alnedor.tappcard;

import android.view.View;
import android.view.animation.Animation;

/**
 * Sets contentView to GONE only once the hide animation ends, so the panel stays visible while it
 * animates out.
 */
class UserManagementPopupHideListener implements Animation.AnimationListener {
    final UserManagementMenuClickListener owner;

    UserManagementPopupHideListener(UserManagementMenuClickListener owner) {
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
