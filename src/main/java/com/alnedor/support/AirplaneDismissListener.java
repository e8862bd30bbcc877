package com.alnedor.support;

import android.content.DialogInterface;

/**
 * Cancel button of the airplane-mode dialog. It only frees the slot so checkAirplaneMode can
 * prompt again.
 */
class AirplaneDismissListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
		AlertHelper.airplaneDialog = null;
	}
}
