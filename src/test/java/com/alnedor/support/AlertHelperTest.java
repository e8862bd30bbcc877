/*
 * Checks that the NFC, airplane-mode and network alerts of AlertHelper appear again on the next
 * check after being cancelled with the back key, on a screen with airplane mode on and no network.
 */
package com.alnedor.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

@RunWith(RobolectricTestRunner.class)
public class AlertHelperTest {

	@Test
	public void dialogsCancelledWithTheBackKeyShowAgainOnTheNextCheck() {
		// the slots are static: screens of earlier tests may have left their dialogs in them
		AlertHelper.nfcDialog = AlertHelper.airplaneDialog = AlertHelper.wifiDialog = null;
		Activity activity = Robolectric.setupActivity(Activity.class);
		// Airplane mode on and both network types absent make both checks return false and show
		// their dialogs.
		Settings.System.putInt(activity.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		for (int round = 1; round <= 2; round++) {
			AlertHelper.showNfcDialog(activity);
			assertFalse(AlertHelper.checkAirplaneMode(activity));
			assertFalse(AlertHelper.checkNetworkConnection(activity));
			// Shown dialogs accumulate across rounds, three after the first and six after the
			// second, so each round must show three new ones.
			assertEquals(3 * round, ShadowDialog.getShownDialogs().size());
			for (Dialog dialog : new Dialog[] { AlertHelper.nfcDialog, AlertHelper.airplaneDialog, AlertHelper.wifiDialog }) {
				dialog.onBackPressed();
			}
			// Lets the cancel callbacks queued on the main looper run before the next round.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
