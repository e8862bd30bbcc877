/*
 * Passes each card read and its verify type to a CardInfoTask run through runOnUiThread, so the
 * activity's views are changed on the UI thread.
 */
package com.alnedor.tappcard;

import com.alnedor.listener.ResultListener;
import com.alnedor.nfc.CardInfo;

/** Receive the result of a touch the card no */
class FranciseNfcCallback implements ResultListener {

	final FranciseEnrollmentActivity activity;

	FranciseNfcCallback(FranciseEnrollmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataLoaded(CardInfo cardInfo, int verifyType) {
		activity.runOnUiThread(new CardInfoTask(this, cardInfo, verifyType));
	}
}
