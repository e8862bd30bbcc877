/*
 * Makes the keyboard's Done action submit the login form by clicking the popup's login button.
 */
package com.alnedor.tappcard;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ImeActionListener implements TextView.OnEditorActionListener {
    final NfcLoginPopupWindow owner;


    ImeActionListener(NfcLoginPopupWindow window) {
        owner = window;
    }


    @Override
    public boolean onEditorAction(TextView view, int action, KeyEvent event) {
        if (action == EditorInfo.IME_ACTION_DONE) {
            owner.loginButton.performClick();
        }
        // Returning false leaves the default editor-action handling in place as well.
        return false;
    }
}
