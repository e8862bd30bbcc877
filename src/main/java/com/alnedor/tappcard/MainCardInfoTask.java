/*
 * Handles one NFC card read on the UI thread. A read card goes to MainHandler according to the
 * popup showing. A TouchCardPopup gets message 3 with the popup's card type in arg1, and an
 * NfcLoginPopupWindow gets message 4. With no such popup showing, the card is only logged. A null
 * card turns the result code into a toast, and either way the text ends in the trace log.
 */
package com.alnedor.tappcard;

import android.os.Message;

import com.alnedor.listener.TagReadTask;
import com.alnedor.nfc.CardInfo;
import com.alnedor.support.StringResources;

class MainCardInfoTask implements Runnable {

    final CardDataListener owner;

    private final CardInfo card;
    /**
     * Read only when card is null, to pick the error message.
     */
    private final int resultCode;


    MainCardInfoTask(CardDataListener owner, CardInfo card, int resultCode) {
        this.owner = owner;
        this.card = card;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {

        String logMessage;

        if (card != null) {

            // The log text for a read card holds only its type, not its number or expiry.
            logMessage = String.format("CardType = %s \n" +
                    "=============================",
                    card.cardType);

            // A popup that exists but is no longer showing gets no message, and neither does a
            // popup of any other class.
            if (null != MainActivity.currentPopup) {
                if (MainActivity.currentPopup.isShowing()) {
                    if (MainActivity.currentPopup instanceof TouchCardPopup) {
                        Message msg = owner.activity.mainHandler.obtainMessage();
                        msg.what = 3;
                        msg.obj = card;
                        // arg1 carries the popup's card type code, which MainHandler converts to
                        // an attendance type name.
                        msg.arg1 = ((TouchCardPopup) MainActivity.currentPopup).getCardType();
                        owner.activity.mainHandler.sendMessage(msg);
                    } else if (MainActivity.currentPopup instanceof NfcLoginPopupWindow) {
                        Message msg = owner.activity.mainHandler.obtainMessage();
                        msg.what = 4;
                        msg.obj = card;
                        owner.activity.mainHandler.sendMessage(msg);
                    }
                }
            }
        } else
        {
            // Code 2 means not ready, 3 means the read failed, and every other code means the card
            // is not supported. Every branch assigns logMessage before the trace.
            switch (resultCode) {
                case TagReadTask.CARD_NOT_READY:
                    logMessage = StringResources.getCardNotReadyMessage(MainActivity.appContext);
                    break;
                case TagReadTask.CARD_READ_FAIL:
                    logMessage = StringResources.getCardReadFailMessage(MainActivity.appContext);
                    break;
                default:
                    logMessage = StringResources.getCardNotSupportedMessage(MainActivity.appContext);
                    break;
            }
            ApplicationContext.showToast(logMessage);
        }

        ApplicationContext.logTrace("MainActivity", logMessage);
    }
}
