package com.alnedor.support;

import android.content.DialogInterface;

/**
 * Cancel button of the network dialog. It only frees the slot so checkNetworkConnection can prompt
 * again.
 */
class WifiDismissListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
		AlertHelper.wifiDialog = null;
	}
}
