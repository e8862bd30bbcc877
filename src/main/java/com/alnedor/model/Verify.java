/*
 * Base type for a user's credentials: the package-private type, value and owner id are set
 * directly by subclasses, and type is the code stored in the database verify table.
 */
package com.alnedor.model;

import java.io.Serializable;

public abstract class Verify implements Serializable {

	int type;
	String value;
	String ownerId;

	public abstract int getType();

	public abstract String setValue(String value);

	public abstract String getValue();
}
