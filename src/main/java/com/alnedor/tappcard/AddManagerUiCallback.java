package com.alnedor.tappcard;

import com.alnedor.listener.ResultListener;
import com.alnedor.nfc.CardInfo;

/** Receive the result of a touch the card no */
class AddManagerUiCallback implements ResultListener {

	final AddManagerActivity activity;

	AddManagerUiCallback(AddManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs AddCardInfoTask on the UI thread; if already there, runOnUiThread runs it at once.
	 */
	@Override
	public void onDataLoaded(CardInfo cardInfo, int verifyType) {
		activity.runOnUiThread(new AddCardInfoTask(this, cardInfo, verifyType));
	}
}
