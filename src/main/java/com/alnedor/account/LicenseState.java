/*
 * Values CompanyInfo.getStatus returns; any unrecognized status text maps to FIRST.
 */
package com.alnedor.account;

public enum LicenseState {
		FIRST,
		TRIAL,
		GENUINE,
		SUSPENSION,
		NONE
}
