/*
 * Result code strings; requests parse a response only when resultCode equals successCode, ignoring
 * case.
 */
package com.alnedor.account;

public class ResultCodes {
	public static String successCode = "0000";
	public static String sessionExpiredCode = "-9993";
	public static String accessDeniedCode = "-9911";
	public static String serverErrorCode = "-9922";
	public static String invalidRequestCode = "-9923";
}
