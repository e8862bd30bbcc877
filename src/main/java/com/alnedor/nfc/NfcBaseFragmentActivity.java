package com.alnedor.nfc;

/**
 * NfcBaseActivity for the main screen, which holds fragments.
 */
public class NfcBaseFragmentActivity extends NfcBaseActivity {
}
