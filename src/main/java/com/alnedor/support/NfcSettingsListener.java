package com.alnedor.support;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

/**
 * Positive button of the NFC dialog. It opens settings and then frees the slot so the dialog can
 * be shown again.
 */
class NfcSettingsListener implements DialogInterface.OnClickListener {
	private final Context context;

	NfcSettingsListener(Context context) {
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		// ACTION_NFC_SETTINGS exists from API 16; below that this falls back to the general wireless
		// settings screen.
		if (Build.VERSION.SDK_INT >= 16) {
			context.startActivity(new Intent(
					android.provider.Settings.ACTION_NFC_SETTINGS));
		} else {
			context.startActivity(new Intent(
					android.provider.Settings.ACTION_WIRELESS_SETTINGS));
		}
		AlertHelper.nfcDialog = null;
	}
}
