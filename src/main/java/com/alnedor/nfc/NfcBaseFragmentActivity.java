package com.alnedor.nfc;

import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * NfcBaseActivity for the main screen, which holds fragments.
 */
public class NfcBaseFragmentActivity extends FragmentActivity {
	private NfcAdapter nfcAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
	}

	/**
	 * @return the device's NFC adapter, or null where it has none
	 */
	public NfcAdapter getNfcAdapter() {
		return nfcAdapter;
	}

	@Override
	protected void onResume() {
		super.onResume();
		NfcBaseActivity.enableDispatch(this, nfcAdapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (nfcAdapter != null) {
			nfcAdapter.disableForegroundDispatch(this);
		}
	}
}
