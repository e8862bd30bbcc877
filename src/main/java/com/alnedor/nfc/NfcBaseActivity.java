package com.alnedor.nfc;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that read cards: while the screen is resumed, NFC tags are dispatched to it
 * and reach onNewIntent. A FragmentActivity, so that the main screen can hold its pages.
 */
public class NfcBaseActivity extends FragmentActivity {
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
		if (nfcAdapter == null) {
			return;
		}
		Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
		try {
			ndef.addDataType("*/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new IllegalStateException(e);
		}
		IntentFilter[] filters = { ndef, new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED),
				new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED) };
		nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, new String[][] { { IsoDep.class.getName() } });
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (nfcAdapter != null) {
			nfcAdapter.disableForegroundDispatch(this);
		}
	}
}
