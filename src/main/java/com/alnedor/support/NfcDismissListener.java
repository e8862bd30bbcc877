package com.alnedor.support;

import android.content.DialogInterface;

/**
 * Cancel button of the NFC dialog. It only frees the slot, so the next showNfcDialog call can show
 * it again.
 */
class NfcDismissListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
		AlertHelper.nfcDialog = null;
	}
}
