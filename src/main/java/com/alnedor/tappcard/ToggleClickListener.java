/*
 * Flips the popup's lock flag when the lock box is tapped and swaps which of its two icons is
 * visible. While the flag is set, animateOut leaves the popup open.
 */
package com.alnedor.tappcard;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

class ToggleClickListener implements OnClickListener {
	final TouchCardPopup owner;

	ToggleClickListener(TouchCardPopup i) {
		this.owner = i;
	}

	@Override
	public void onClick(View toggle) {
		owner.locked = toggle.isSelected() ? false : true;
		toggle.setSelected(owner.locked);
		// Relies on the child order built in buildDetailView: index 0 is the unlock icon and index
		// 1 the lock icon.
		ImageView normalImg = (ImageView) ((ViewGroup) toggle).getChildAt(0);
		ImageView pressedImg = (ImageView) ((ViewGroup) toggle).getChildAt(1);
		normalImg.setVisibility(owner.locked ? View.GONE : View.VISIBLE);
		pressedImg.setVisibility(owner.locked ? View.VISIBLE : View.GONE);
	}
}
