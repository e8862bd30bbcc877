/*
 * Settings button of the network dialog: opens Wi-Fi settings on API 14 and up, or wireless
 * settings below that, then clears AlertHelper.wifiDialog so checkNetworkConnection can prompt
 * again.
 */
package com.alnedor.support;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

class WifiSettingsListener implements DialogInterface.OnClickListener {
	private final Context context;

	WifiSettingsListener(Context context) {
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (Build.VERSION.SDK_INT >= 14) {
			context.startActivity(new Intent(
					android.provider.Settings.ACTION_WIFI_SETTINGS));
		} else {
			context.startActivity(new Intent(
					android.provider.Settings.ACTION_WIRELESS_SETTINGS));
		}
		AlertHelper.wifiDialog = null;
	}
}
