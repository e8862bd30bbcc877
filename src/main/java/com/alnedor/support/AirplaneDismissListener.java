package com.alnedor.support;

import android.content.DialogInterface;

/**
 * Cancel button of the airplane-mode dialog, and its cancelling by the back key or a touch outside.
 * It only frees the slot so checkAirplaneMode can prompt again.
 */
class AirplaneDismissListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	public void onClick(DialogInterface dialog, int which) {
		AlertHelper.airplaneDialog = null;
	}

	public void onCancel(DialogInterface dialog) {
		AlertHelper.airplaneDialog = null;
	}
}
