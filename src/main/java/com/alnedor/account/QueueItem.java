package com.alnedor.account;

/**
 * Adds nothing to QueueMessage. The id, listener and payload are passed straight through.
 */
public class QueueItem extends QueueMessage
{
	public QueueItem( long id, Object listener, Object payload )
	{
		super( id, listener, payload );
	}
}
