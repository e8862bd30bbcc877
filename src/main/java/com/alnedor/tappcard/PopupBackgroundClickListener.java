/*
 * Cancels the selection popup on a tap on its title strip, but only while resultCode is still -1.
 * Once it is set to 0, further taps start no more exit animations.
 */
package com.alnedor.tappcard;

import android.view.View;

class PopupBackgroundClickListener implements View.OnClickListener {

    final SelectionPopupWindow popup;

    PopupBackgroundClickListener(SelectionPopupWindow parentPopup) {
        popup = parentPopup;
    }

    @Override
    public void onClick(View v) {
        if (popup.resultCode == -1) {
            popup.resultCode = 0;

            popup.startExitAnimation(null);
        }
    }

}
