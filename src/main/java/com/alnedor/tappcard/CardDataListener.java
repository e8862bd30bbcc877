package com.alnedor.tappcard;

import com.alnedor.listener.ResultListener;
import com.alnedor.nfc.CardInfo;

class CardDataListener implements ResultListener {

    final MainActivity activity;

    CardDataListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(CardInfo card, int resultCode) {
        // Moves the result to the UI thread, because MainCardInfoTask touches popups and posts to
        // mainHandler.
        activity.runOnUiThread(new MainCardInfoTask(this, card, resultCode));
    }
}
