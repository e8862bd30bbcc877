/*
 * Consumer loop for a TransactionQueue. It polls once a second, hands each qualifying message's
 * payload to its listener's onResult, and ends after the stop message. Listeners therefore run on
 * this thread.
 */
package com.alnedor.account;

import com.alnedor.tappcard.ApplicationContext;

public class TransactionQueueThread extends Thread
{
	private TransactionQueue queue;
	private QueueMessage msg;

	public TransactionQueueThread( TransactionQueue queue )
	{
		this.queue = queue;
	}
	
	@Override
	public void run()
	{
		ApplicationContext.logTrace( "TransactionQueuedThread","[" + getName() + "] start ========" );
		
		while( true )
		{		
			// A null result means the second passed with nothing queued, and the loop simply polls
			// again.
			msg = queue.pollMessage( 1000L );
			if( msg != null )
			{
				// only ids whose upper bits are all set are handed to their listener
				if( -268435456L == ( msg.getId() & ~0xfffffffL ) )
				{
					// The mask keeps bits 28 and up, so ids from -268435456 to -1 pass, while id 5
					// masks to 0 and is skipped. The stop id -1 passes but has no listener.
					TransactionResultListener listener = (TransactionResultListener)msg.getListener();
					if( listener != null )
					{
						listener.onResult( msg.getPayload() );
					}
				}
				ApplicationContext.logTrace( "TransactionQueuedThread", "[" + getName() + "]<<< id(" + msg.getId() + ") param(" + msg.getListener() + ") param(" + msg.getPayload() + ")" );
				if( msg.isStopMessage() )
				{
					ApplicationContext.logTrace( "TransactionQueuedThread", "[" + getName() + "]\uc885\ub8cc \uba54\uc2dc\ufffd?\ufffd? ?\ufffd\ufffd\ucc29\ud588?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd..." );
					break;
				}
				msg = null;
			}
		}
		
		msg = null;
		
		ApplicationContext.logTrace( "TransactionQueuedThread", "[" + getName() + "] ======== stopped" );
	}
}
