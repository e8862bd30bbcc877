package com.alnedor.nfc;

/**
 * What TagReadTask reads from a payment card. The number is digits only, and the expiry year and
 * month are two digits each, so that number + year + month is the same card identity on every screen.
 */
public class CardInfo {
	public String cardNumber;
	public String expiryYear;
	public String expiryMonth;
	// The card type: the application label the card gives
	public String cardType;
	// The card holder's name, where the card gives it
	public String holderName;
}
