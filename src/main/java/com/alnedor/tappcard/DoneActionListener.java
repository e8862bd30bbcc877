/*
 * Turns the keyboard's Done action in the serial-number field into a click on the submit text, so
 * pressing Done submits just like tapping the button.
 */
package com.alnedor.tappcard;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class DoneActionListener implements OnEditorActionListener {
	private final TextView doneView;
	final TouchCardPopup owner;

	DoneActionListener(TouchCardPopup i, TextView view) {
		this.owner = i;
		this.doneView = view;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			doneView.performClick();
		}
		// Returning false leaves the action unconsumed, so the framework still applies its default
		// handling for it.
		return false;
	}
}
