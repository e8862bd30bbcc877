/*
 * Receives one request's outcome, with its id and the caller's object.
 */
package com.alnedor.http;

public interface ResponseCallback {
	void onResult(boolean succeed, long requestId, String responseData, Object userObject);
}
