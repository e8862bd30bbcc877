/*
 * Shared lifecycle for server transactions. The queue thread calls onResult(Object), which runs
 * the subclass's doTransaction and turns any of the caught exceptions into onStop. When the reply
 * arrives, onResult(boolean, long, String, Object) parses it into response, resultCode and
 * resultMessage and sets success. The subclasses shown call super first in each override, then
 * read these fields and notify the handler.
 */
package com.alnedor.account;

import android.content.res.Resources;
import android.os.Handler;

import com.alnedor.http.ResponseCallback;
import com.alnedor.tappcard.ApplicationContext;
import com.alnedor.tappcard.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TransactionBase implements ResponseCallback, TransactionResultListener
{
	protected final String tag = "Transaction";
	protected Object param;
	/**
	 * The parsed reply. It keeps its previous value when parsing fails.
	 */
	protected JSONObject response;
	/**
	 * True when the reply parsed and carried a ResultCode, not when the server reported success.
	 * Compare resultCode with ResultCodes.successCode for that.
	 */
	protected boolean success;
	protected String resultCode;
	protected String resultMessage;
	protected String extraInfo;
	
	protected Handler handler;
	String language;

	private Resources resources;

	// pairs of result code and localized message
	private String[] messageTable;


	/**
	 * Scans the pairs from last to first, comparing only the even slots. With 22 pairs (44
	 * entries), index starts at (44-1)/2 = 21 and runs down to 0. A null key, or a code not in the
	 * table, gives null.
	 */
	private String lookupMessage( final String key ) {
		String message = null;
		if (key != null) {
			for (int index = (messageTable.length - 1) / 2; index >= 0; --index) {
				if (messageTable[index * 2].equals(key)) {
					message = messageTable[index * 2 + 1];
					break;
				}
			}
		}
		return message;
	}


	public TransactionBase()
	{
		// The language is read once here, so a later locale change does not affect this
		// transaction. The message table is built the same way in both constructors.
		language = Locale.getDefault().getLanguage();
		resources = ((ApplicationContext) ApplicationContext.getInstance()).getResources();
		messageTable = new String[] {
				"0000", resources.getString( R.string.msg_0000 ),
				"-9901", resources.getString( R.string.msg_9901 ),
				"-9902", resources.getString( R.string.msg_9902 ),
				"-9911", resources.getString( R.string.msg_9911 ),
				"-9912", resources.getString( R.string.msg_9912 ),
				"-9913", resources.getString( R.string.msg_9913 ),
				"-9914", resources.getString( R.string.msg_9914 ),
				"-9921", resources.getString( R.string.msg_9921 ),
				"-9922", resources.getString( R.string.msg_9922 ),
				"-9923", resources.getString( R.string.msg_9923 ),
				"-9924", resources.getString( R.string.msg_9924 ),
				"-9925", resources.getString( R.string.msg_9925 ),
				"-9926", resources.getString( R.string.msg_9926 ),
				"-9991", resources.getString( R.string.msg_9991 ),
				"-9992", resources.getString( R.string.msg_9992 ),
				"-9993", resources.getString( R.string.msg_9993 ),
				"-9994", resources.getString( R.string.msg_9994 ),
				"-9995", resources.getString( R.string.msg_9995 ),
				"-9996", resources.getString( R.string.msg_9996 ),
				"-9997", resources.getString( R.string.msg_9997 ),
				"-9998", resources.getString( R.string.msg_9998 ),
				"-9999", resources.getString( R.string.msg_9999 )
		};
	}
	
	public TransactionBase( Object param )
	{
		language = Locale.getDefault().getLanguage();
		resources = ((ApplicationContext) ApplicationContext.getInstance()).getResources();
		messageTable = new String[] {
				"0000", resources.getString( R.string.msg_0000 ),
				"-9901", resources.getString( R.string.msg_9901 ),
				"-9902", resources.getString( R.string.msg_9902 ),
				"-9911", resources.getString( R.string.msg_9911 ),
				"-9912", resources.getString( R.string.msg_9912 ),
				"-9913", resources.getString( R.string.msg_9913 ),
				"-9914", resources.getString( R.string.msg_9914 ),
				"-9921", resources.getString( R.string.msg_9921 ),
				"-9922", resources.getString( R.string.msg_9922 ),
				"-9923", resources.getString( R.string.msg_9923 ),
				"-9924", resources.getString( R.string.msg_9924 ),
				"-9925", resources.getString( R.string.msg_9925 ),
				"-9926", resources.getString( R.string.msg_9926 ),
				"-9991", resources.getString( R.string.msg_9991 ),
				"-9992", resources.getString( R.string.msg_9992 ),
				"-9993", resources.getString( R.string.msg_9993 ),
				"-9994", resources.getString( R.string.msg_9994 ),
				"-9995", resources.getString( R.string.msg_9995 ),
				"-9996", resources.getString( R.string.msg_9996 ),
				"-9997", resources.getString( R.string.msg_9997 ),
				"-9998", resources.getString( R.string.msg_9998 ),
				"-9999", resources.getString( R.string.msg_9999 )
		};
		this.param = param;
	}

    /**
     * Throws JSONException when the text is not a JSON object or has no ResultCode; the ko branch
     * also throws when ResultMessage is missing. resultCode is assigned first, so it can change
     * even when the call then fails. For other languages, a code missing from the table gives a
     * null resultMessage.
     */
    public JSONObject parseResponse( String resultString ) throws JSONException 
    {
    	JSONObject object = new JSONObject(resultString);

        resultCode = object.getString("ResultCode");
        if (language.equals("ko")) {
            resultMessage = object.getString("ResultMessage");
        } else {
            resultMessage = lookupMessage(resultCode);
        }
        return object;
    }
    
	public void setHandler( Handler handler )
	{
		this.handler = handler;
	}	
	
	@Override
	public void onResult( Object param ) 
	{ 
		// param's class name is logged before the try, so param must be non-null here.
		ApplicationContext.logTrace( getClass().getSimpleName(), "onTransactionStart param(" + param.getClass().getSimpleName() + ")" );
		
		try
		{
			// Only the four caught exception types lead to onStop; any other runtime exception
			// propagates to the caller.
			doTransaction( param );
		} catch ( UnsupportedEncodingException e1 ){
			e1.printStackTrace();
			onStop( param );
		} catch( IOException e2 ) {
			e2.printStackTrace();
			onStop( param );
		} catch( JSONException e3 ) {
			e3.printStackTrace();
			onStop( param );
		} catch( NullPointerException e4 ) {
			e4.printStackTrace();
			onStop( param );
		}
	}
	
	@Override
	public void onResult( boolean isSuccess ,long tid, String resultString, Object param )
	{
		// isSuccess is only logged. success is decided by whether parseResponse succeeds.
		ApplicationContext.logTrace( getClass().getSimpleName(), "onReceived success(" + isSuccess + ") " + resultString );
		
		try
		{
			response = parseResponse( resultString );
			success = true;
		}
		catch( JSONException e)
		{
			e.printStackTrace();
			success = false;
		}
	}
	
	public void onStop( Object param )
	{
		ApplicationContext.logTrace( getClass().getSimpleName(), "onTransactionStop param(" + param.getClass().getSimpleName() + ")" );
	}

	public abstract void doTransaction( Object param ) throws IOException, JSONException;
	
	public void setParam( Object param )
	{
		this.param = param;
	}
	
	public String getResultCode()
	{
		return resultCode;
	}
	
	public String getResultMessage()
	{
		return resultMessage;
	}
	
	public boolean isSuccess()
	{
		return success;
	}

	public String getExtraInfo()
	{
		return extraInfo;
	}
	
	public Object getParam()
	{
		return param;
	}
	
	public Handler getHandler()
	{
		return handler;
	}

}
