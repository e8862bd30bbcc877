/*
 * Handles one card read on the UI thread. Card data goes to the activity handler as what 2 only
 * while a TouchCardPopup is showing, and a null card is turned into a toast chosen by the result
 * code. The outcome is written to the trace log either way.
 */
package com.alnedor.tappcard;

import android.os.Message;

import com.alnedor.listener.TagReadTask;
import com.alnedor.nfc.CardInfo;
import com.alnedor.support.StringResources;

class CardReadUiTask implements Runnable {
    final CardReadCallback callback;

    private final CardInfo cardData;
    private final int resultCode;

    CardReadUiTask(CardReadCallback callback, CardInfo cardData, int resultCode) {
        this.callback = callback;
        this.cardData = cardData;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        String message;
        if (cardData != null) {
            // This text only feeds the trace log at the end.
            message = String.format("CardType = %s \n=============================", new Object[]{cardData.cardType});
            // A card read while no TouchCardPopup is showing is only logged: no sound and no
            // message are sent.
            if (AddUserActivity.popupWindow != null && AddUserActivity.popupWindow.isShowing() && (AddUserActivity.popupWindow instanceof TouchCardPopup)) {
                ((TouchCardPopup) AddUserActivity.popupWindow).playTypeSound();
                Message msg = callback.activity.handler.obtainMessage();
                msg.what = 2;
                msg.obj = cardData;
                callback.activity.handler.sendMessage(msg);
            }
        } else {
            // Only the two named codes get their own messages; every other code, including success
            // codes with no data, reports the card as not supported.
            switch (resultCode) {
                case TagReadTask.CARD_NOT_READY:
                    message = StringResources.getCardNotReadyMessage(callback.activity.activityContext);
                    break;
                case TagReadTask.CARD_READ_FAIL:
                    message = StringResources.getCardReadFailMessage(callback.activity.activityContext);
                    break;
                default:
                    message = StringResources.getCardNotSupportedMessage(callback.activity.activityContext);
                    break;
            }
            ApplicationContext.showToast(message);
        }
        ApplicationContext.logTrace("AddUserActivity", message);
    }
}
