package com.alnedor.model;

import java.io.Serializable;

public class CardNumber implements Serializable {

	protected String cardNumber;
	protected String cardSuffix;

	/**
	 * An 8-character number loses its first two characters, e.g. "12345678" gives "345678". Other
	 * lengths and null come back unchanged.
	 */
	public String getCardNumber() {
		String tCardNumber = cardNumber;
		if (cardNumber != null) {
			if (cardNumber.length() == 8) {
				tCardNumber = cardNumber.substring(2);
			} else if (cardNumber.length() == 6) {
				tCardNumber = cardNumber;
			}
		}
		return tCardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getCardSuffix() {
		// Same rule as getCardNumber: 8 characters drop the first two.
		String tCardSuffix = cardSuffix;
		if (cardSuffix != null) {
			if (cardSuffix.length() == 8) {
				tCardSuffix = cardSuffix.substring(2);
			} else if (cardSuffix.length() == 6) {
				tCardSuffix = cardSuffix;
			}
		}
		return tCardSuffix;
	}

	public void setCardSuffix(String cardSuffix) {
		this.cardSuffix = cardSuffix;
	}

}
