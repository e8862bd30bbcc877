/*
 * Receives a queued item's payload, called on TransactionQueueThread.
 */
package com.alnedor.account;

public interface TransactionResultListener
{
	public void onResult( Object param );
}
