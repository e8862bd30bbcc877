/*
 * Fetches the full manager list for the current session (SearchType SEARCH_ALL) and turns each
 * returned entry into a ManagerUser kept in managers. In mode 0, doTransaction posts the JSON as
 * the form field ServiceValue; in mode 1 it skips the network and reports at once. onResult reads
 * the Manager array once TransactionBase has parsed the reply, then posts 49. onStop posts 50 when
 * the request could not be started.
 */
package com.alnedor.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alnedor.model.ManagerUser;
import com.alnedor.http.HttpRequestTask;
import com.alnedor.tappcard.ApplicationContext;
import com.alnedor.tappcard.AppConstants;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerSearchTransaction extends TransactionBase
{
	/**
	 * Raw list of ManagerUser objects, null until the first entry is parsed. It is never cleared,
	 * so a second result on the same instance is appended to the first.
	 */
	protected ArrayList managers;

	/**
	 * The context becomes the transaction param.
	 */
	public ManagerSearchTransaction( Context context )
	{
		super( context );
	}

	private String buildSearchJson() throws JSONException
	{
		JSONObject mainObject = new JSONObject();
		mainObject.put( "CompanySessionID", SessionManager.getInstance().getSessionId() );
		mainObject.put( "SearchType", "SEARCH_ALL" );
		return mainObject != null ? mainObject.toString() : "";
	}

	public Object getManagers()
	{
		return managers;
	}

	@Override
	public void onResult( Object param )
	{
		super.onResult(param);
	}

	@Override
	public void onResult( boolean isSuccess, long tid, String resultString, Object param )
	{
		super.onResult( isSuccess, tid, resultString, param );

		if( success )
		{
			if( resultCode.equalsIgnoreCase( ResultCodes.successCode ) )
			{
				try {
					// A missing Manager key, or a missing field in any entry, throws
					// JSONException, which is caught below. Entries already added stay in managers
					// and the later ones are skipped.
					Object obj = response.get( "Manager" );
					if( obj instanceof JSONArray )
					{
						for( int index=0 ; index<( (JSONArray)obj ).length() ; index++ )
						{
							JSONObject jsonObject = (JSONObject) ((JSONArray)obj).get( index );
							if( jsonObject != null )
							{
								if( managers == null )
								{
									managers =  new ArrayList();
								}

								ManagerUser manager = new ManagerUser();
								manager.setUuid( jsonObject.getString( "ManagerIndex" ) );
								manager.setName( jsonObject.getString( "ManagerName" ) );
								manager.setPhoneNumber( jsonObject.getString( "ManagerPhone" ) );
								manager.setTag( jsonObject.getString( "ManagerID" ) );
								manager.setRole( jsonObject.getString( "ManagerType" ) );
								manager.setMemo( jsonObject.getString( "ManagerPhoto" ) );
								// An empty authentication code adds no verify; any other value
								// becomes a verify of type 15.
								String verifyString = jsonObject.getString( "ManagerAuthenticationCode" );
								if( !verifyString.isEmpty() && verifyString != null )
									manager.addVerifyOfType( 15, verifyString );
								managers.add( manager );
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// 49 is posted whether or not parsing worked and whatever the ResultCode. On success
		// msg.obj is the param passed back with the reply; otherwise it is the raw reply text.
		Handler handler = getHandler();
		if( handler != null )
		{
			Message msg = handler.obtainMessage();
			msg.what = 49;
			if( success )
			{
				msg.obj = param;
			}
			else
			{
				msg.obj = resultString;
			}

			handler.sendMessage( msg );
		}
	}

	@Override
	public void onStop( Object param )
	{
		super.onStop( param );

		Handler handler = getHandler();
		if( handler != null )
		{
			Message msg = handler.obtainMessage();
			msg.what = 50;
			msg.obj = param;

			handler.sendMessage( msg );
		}
	}

	@Override
	public void doTransaction( Object param ) throws UnsupportedEncodingException, JSONException
	{
		// In any mode other than 0 or 1, nothing is sent and no message is posted.
		if( AppConstants.mode == 0 )
		{
			HttpRequestBase request = new HttpPost( "https://service.example/Attendance/Service.php?ServiceType=ManagerSearch" );

			String jsonObject = buildSearchJson();

			List<NameValuePair> params = new ArrayList<NameValuePair>( 2 );
			params.add( new BasicNameValuePair( "ServiceValue", jsonObject ) );

			( ( HttpPost )request ).setEntity( new UrlEncodedFormEntity(params, "utf-8") );

			HttpRequestTask.applyTimeouts( request.getParams() );

			new HttpRequestTask( 0, request, this, param );
			ApplicationContext.logTrace( tag, "sendTransaction https://service.example/Attendance/Service.php?ServiceType=ManagerSearch, json(" + jsonObject + ")" );

		}
		else if( AppConstants.mode == 1 )
		{
			// In mode 1 no request is made. The handler gets 49 at once and managers stays
			// as it was.
			Handler handler = getHandler();
			if( handler != null )
			{
				Message msg = handler.obtainMessage();
				msg.what = 49;
				msg.obj = param;

				handler.sendMessage(msg);
			}
		}
	}
}
