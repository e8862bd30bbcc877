/*
 * Settings button of the airplane-mode dialog: opens the system airplane-mode settings, then
 * clears AlertHelper.airplaneDialog so checkAirplaneMode can prompt again.
 */
package com.alnedor.support;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class AirplaneSettingsListener implements DialogInterface.OnClickListener {
	private final Context context;

	AirplaneSettingsListener(Context context) {
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		context.startActivity(new Intent(
				android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS));
		AlertHelper.airplaneDialog = null;
	}
}
