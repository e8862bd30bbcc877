/*
 * Finishes the history dropdown's hide animation by setting contentView to GONE.
 * HistoryMenuClickListener reads that state on the next tap as closed.
 */
package com.alnedor.tappcard;

import android.view.View;
import android.view.animation.Animation;

class HistoryMenuHideAnimationListener implements Animation.AnimationListener {

    final HistoryMenuClickListener parent;

    HistoryMenuHideAnimationListener(HistoryMenuClickListener parentRef) {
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
