package com.alnedor.account;

/**
 * Adds nothing to QueueMessage. The id, params and listener are passed straight through.
 */
public class QueueItem extends QueueMessage
{
	public QueueItem( long id, Object params, Object listener )
	{
		super( id, params, listener );
	}
}
