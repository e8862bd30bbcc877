package com.alnedor.support;

import android.content.DialogInterface;

/**
 * Cancel button of the network dialog, and its cancelling by the back key or a touch outside. It
 * only frees the slot so checkNetworkConnection can prompt again.
 */
class WifiDismissListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	public void onClick(DialogInterface dialog, int which) {
		AlertHelper.wifiDialog = null;
	}

	public void onCancel(DialogInterface dialog) {
		AlertHelper.wifiDialog = null;
	}
}
