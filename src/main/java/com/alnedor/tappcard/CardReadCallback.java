/*
 * Receives each card read result and replays it on the UI thread through a CardReadUiTask, keeping
 * the result code with the data.
 */
package com.alnedor.tappcard;

import com.alnedor.listener.ResultListener;
import com.alnedor.nfc.CardInfo;

class CardReadCallback implements ResultListener {
    final AddUserActivity activity;

    CardReadCallback(AddUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(CardInfo cardData, int resultCode) {
        activity.runOnUiThread(new CardReadUiTask(this, cardData, resultCode));
    }
}
