/*
 * Reports the outcome of one card read to the add-manager screen. With card data, it builds a log
 * summary. If the activity's static popup is a showing TouchCardPopup, it also plays that popup's
 * type sound and posts the card to the activity handler as message 2. Without card data, it turns
 * the result code into a localized message and shows it as a toast. In both cases the message is
 * written to the trace log under the AddManagerActivity tag.
 */
package com.alnedor.tappcard;

import android.os.Message;

import com.alnedor.listener.TagReadTask;
import com.alnedor.nfc.CardInfo;
import com.alnedor.support.StringResources;

class AddCardInfoTask implements Runnable {

    final AddManagerUiCallback owner;
    private final CardInfo cardData;
    /**
     * Read only when cardData is null, to choose which failure message is shown.
     */
    private final int resultCode;

    AddCardInfoTask(AddManagerUiCallback host, CardInfo cardInfo, int code) {
        owner = host;
        cardData = cardInfo;
        resultCode = code;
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

            // popupWindow is a static field of AddManagerActivity. If it is null, hidden or
            // another popup type, the card is only logged and no sound or message follows.
            if(AddManagerActivity.popupWindow != null && AddManagerActivity.popupWindow.isShowing()) {
                if(AddManagerActivity.popupWindow instanceof TouchCardPopup) {
                    TouchCardPopup popup = (TouchCardPopup) AddManagerActivity.popupWindow;
                    popup.playTypeSound();

                    Message msg = this.owner.activity.handler.obtainMessage();
                    msg.what = 2;
                    msg.obj = cardData;
                    this.owner.activity.handler.sendMessage(msg);
                }
            }
        } else {
            switch(resultCode) {
                case TagReadTask.CARD_NOT_READY:
                    message = StringResources.getCardNotReadyMessage(owner.activity.activityContext);
                    break;
                case TagReadTask.CARD_READ_FAIL:
                    message = StringResources.getCardReadFailMessage(owner.activity.activityContext);
                    break;
                // Any code other than CARD_NOT_READY or CARD_READ_FAIL gets the not-supported
                // message.
                default:
                    message = StringResources.getCardNotSupportedMessage(owner.activity.activityContext);
                    break;
            }
            ApplicationContext.showToast(message);
        }

		ApplicationContext.logTrace("AddManagerActivity", message);
	}
}
