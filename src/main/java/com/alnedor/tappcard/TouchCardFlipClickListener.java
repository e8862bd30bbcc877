/*
 * Starts a flip of whichever face is showing, to +90 degrees from the front and to -90 from the
 * back, then records the new side in isFront.
 */
package com.alnedor.tappcard;

import android.view.View;
import android.view.View.OnClickListener;

class TouchCardFlipClickListener implements OnClickListener {
	final TouchCardPopup owner;

	TouchCardFlipClickListener(TouchCardPopup i) {
		this.owner = i;
	}

	@Override
	public void onClick(View v) {
		if (owner.isFront) {
			owner.flip(0, 90, owner.isFront, owner.frontFace,
					owner.backFace);
		} else {
			owner.flip(0, -90, owner.isFront,
					owner.frontFace, owner.backFace);
		}
		// isFront changes here, before the animation ends, so it already names the face that is
		// about to appear.
		owner.isFront = !owner.isFront;
	}
}
