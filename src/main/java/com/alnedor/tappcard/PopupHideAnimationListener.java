/*
 * Finishes the enrollment dropdown's hide animation by setting contentView to GONE.
 * PopupMenuClickListener reads that on its next tap as the closed state.
 */
package com.alnedor.tappcard;

import android.view.View;
import android.view.animation.Animation;

class PopupHideAnimationListener implements Animation.AnimationListener {

    final PopupMenuClickListener parent;

    PopupHideAnimationListener(PopupMenuClickListener parentRef) {
        parent = parentRef;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        parent.activity.contentView.setVisibility(View.GONE);
    }

}
