/*
 * Blocks touches on the login fields while the back face is current: returning true consumes the
 * touch, so the field gets no focus or cursor from it. While the front face is current, touches
 * pass through as usual.
 */
package com.alnedor.tappcard;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {
    final NfcLoginPopupWindow owner;


    TouchBlockListener(NfcLoginPopupWindow window) {
        owner = window;
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return !owner.frontShown;
    }
}
