/*
 * Card credential: a Verify whose type is always 15, the code User.addVerifyOfType maps to this
 * class, storing its value unchanged.
 */
package com.alnedor.model;

public class CardVerify extends Verify {

	public CardVerify(String ownerId) {
		this.type = 15;
		this.ownerId = ownerId;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public String setValue(String value) {
		this.value = value;
		return value;
	}

	@Override
	public String getValue() {
		return value;
	}

}
