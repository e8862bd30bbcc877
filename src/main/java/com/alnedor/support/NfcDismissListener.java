package com.alnedor.support;

import android.content.DialogInterface;

/**
 * Cancel button of the NFC dialog, and its cancelling by the back key or a touch outside. It only
 * frees the slot, so the next showNfcDialog call can show it again.
 */
class NfcDismissListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	public void onClick(DialogInterface dialog, int which) {
		AlertHelper.nfcDialog = null;
	}

	public void onCancel(DialogInterface dialog) {
		AlertHelper.nfcDialog = null;
	}
}
