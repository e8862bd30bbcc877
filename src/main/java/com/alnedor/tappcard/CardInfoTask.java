/*
 * Reports the outcome of one card read to the enrollment screen. With card data, it builds a log
 * summary. If FranciseEnrollmentActivity's static popup is a showing TouchCardPopup, it plays the
 * type sound and posts the card to the activity handler as message 2. Without card data, it maps
 * the status code to a localized toast. In both cases the message goes to the trace log under the
 * FranciseEnrollmentActivity tag.
 */
package com.alnedor.tappcard;

import android.os.Message;

import com.alnedor.listener.TagReadTask;
import com.alnedor.nfc.CardInfo;
import com.alnedor.support.StringResources;

class CardInfoTask implements Runnable {

    final FranciseNfcCallback activity;
    private final CardInfo cardData;
    /**
     * Status code, consulted only when cardData is null.
     */
    private final int result;

    CardInfoTask(FranciseNfcCallback activityRef, CardInfo cardInfo, int status) {
        activity = activityRef;
        cardData = cardInfo;
        result = status;
    }

    @Override
    public void run() {
        String message;
        if (cardData != null) {
            // card number and CVV are masked so they never reach the log
            message = String.format(
                    "CardType = %s \nCardHolderName = %s \nCardNumber = %s \nCardYear\t = %s \nCardMonth\t = %s \nCardCVV\t = %s \n=============================",
                    cardData.cardType, cardData.holderName,
                    "****", cardData.expiryYear,
                    cardData.expiryMonth, "****");

            // The popup comes from a static field, so this checks the popup held by
            // FranciseEnrollmentActivity rather than one passed in. Nothing is posted when it is
            // null, hidden or not a TouchCardPopup.
            if(FranciseEnrollmentActivity.popupWindow != null && FranciseEnrollmentActivity.popupWindow.isShowing()) {
                if(FranciseEnrollmentActivity.popupWindow instanceof TouchCardPopup) {
                    TouchCardPopup popup = (TouchCardPopup) FranciseEnrollmentActivity.popupWindow;
                    popup.playTypeSound();

                    Message msg = this.activity.activity.handler.obtainMessage();
                    msg.what = 2;
                    msg.obj = cardData;
                    this.activity.activity.handler.sendMessage(msg);
                }
            }
        } else {
            switch(result) {
                case TagReadTask.CARD_NOT_READY:
                    message = StringResources.getCardNotReadyMessage(activity.activity.activityContext);
                    break;
                case TagReadTask.CARD_READ_FAIL:
                    message = StringResources.getCardReadFailMessage(activity.activity.activityContext);
                    break;
                // Every code besides CARD_NOT_READY and CARD_READ_FAIL falls here and shows the
                // not-supported message.
                default:
                    message = StringResources.getCardNotSupportedMessage(activity.activity.activityContext);
                    break;
            }
            ApplicationContext.showToast(message);
        }

        ApplicationContext.logTrace("FranciseEnrollmentActivity", message);
    }

}
