package com.alnedor.account;

/**
 * One entry of the TransactionQueue. The worker hands the payload to the listener (a
 * TransactionResultListener) when the id passes its mask. Id -1 is the stop message.
 */
public class QueueMessage
{
	private long id;
	private Object listener;
	private Object payload;

	public QueueMessage( long id, Object listener, Object payload )
	{
		this.id = id;
		this.listener = listener;
		this.payload = payload;
	}

	public long getId()
	{
		return id;
	}

	public Object getListener()
	{
		return listener;
	}

	public Object getPayload()
	{
		return payload;
	}

	public boolean isStopMessage()
	{
		return id == -1L;
	}
}
