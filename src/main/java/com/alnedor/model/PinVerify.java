/*
 * PIN credential: a Verify whose type is always 0, the code User.addVerifyOfType maps to this
 * class.
 */
package com.alnedor.model;

public class PinVerify extends Verify {

	public PinVerify(String ownerId) {
		this.type = 0;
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
