/*
 * Static settings shared across the app: mode 0 selects the server-request branches in the
 * handlers and activities, and 1 selects the database or fixed-message branches. It also holds a
 * flags value and two 16-byte arrays.
 */
package com.alnedor.tappcard;

/**
 * Resources for application constants.
 * 
 */
public class AppConstants {

	public static int mode = 0;
	
	public static int flags = 4369 - 1;

	public static final byte[] appIdBytes = { (byte) 'p', (byte) 'l', (byte) 'a', (byte) 'c',
			(byte) 'e', (byte) 'h', (byte) 'o', (byte) 'l', (byte) 'd', (byte) 'e', (byte) 'r',
			(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0 };

	public static final byte[] keyBytes = { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };

}
