/*
 * Blocking FIFO between producers that call enqueue and a consumer that polls with a timeout.
 * enqueueStop adds a sentinel with id -1 and no listener or payload.
 */
package com.alnedor.account;

import java.util.LinkedList;

public class TransactionQueue
{
	private LinkedList queue;

	public TransactionQueue()
	{
		queue = new LinkedList();
	}
	
	public int enqueue( Object item )
	{
		synchronized( queue )
		{
			queue.addLast( item );
			queue.notify();
		}
		return 0;
	}
	
	/**
	 * Waits until an item arrives or millis pass, recomputing the remainder after each wake-up:
	 * with 1000 and an early wake at 400 ms on an empty queue, it waits about 600 ms more. Zero or
	 * negative millis, a timeout or an interruption return null.
	 */
	protected Object takeWithTimeout( long millis )
	{
		synchronized( queue )
		{
			try
			{
				long endMillis = System.currentTimeMillis() + millis;
				
				while( queue.isEmpty() )
				{
					long remainingTime = endMillis - System.currentTimeMillis();
					if( 0 >= remainingTime )
						return null;
					queue.wait( remainingTime );
				}

				return queue.removeFirst();
			} catch( InterruptedException e ) {
			}
		}

		return null;
	}

	public void clear()
	{
		if( queue != null )
		{
			queue.clear();
			queue = null;
		}
	}
	
	public int enqueueStop()
	{
		return enqueue( new QueueMessage( -1L, null, null ) );
	}

	public QueueMessage pollMessage( long millis )
	{
		return (QueueMessage) takeWithTimeout( millis );
	}
	
	@Override
	protected void finalize()
	{
		clear();
	}
}
