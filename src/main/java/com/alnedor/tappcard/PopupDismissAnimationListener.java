/*
 * Default exit-animation listener for SelectionPopupWindow. It raises the shared animating flag
 * for the animation's length, then dismisses the popup, calls onDismissed and lowers the flag.
 * While the flag is up, startExitAnimation starts nothing.
 */
package com.alnedor.tappcard;

import android.view.animation.Animation;

class PopupDismissAnimationListener implements Animation.AnimationListener {

    final SelectionPopupWindow popup;

    PopupDismissAnimationListener(SelectionPopupWindow parentPopup) {
        popup = parentPopup;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        SelectionPopupWindow.animating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        popup.dismiss();
        popup.onDismissed();

        SelectionPopupWindow.animating = false;
    }

}
