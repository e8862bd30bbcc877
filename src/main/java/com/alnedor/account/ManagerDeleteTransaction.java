/*
 * Deletes one or more managers on the server. The param is either a single ManagerUser or a List
 * of them. buildRequestJson turns their uuids into a JSON body, and doTransaction posts it as the
 * form field ServiceValue. TransactionBase.onResult(Object) starts the flow by calling
 * doTransaction, and the base reply callback parses the answer before 81 goes to the handler.
 * onStop posts 82 when the request could not be started.
 */
package com.alnedor.account;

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

public class ManagerDeleteTransaction extends TransactionBase
{
	public ManagerDeleteTransaction( Object param )
	{
		super( param );
	}

    /**
     * Holds the session id and a Manager array of ManagerIndex entries. A List gives one entry per
     * element, so two users give [{"ManagerIndex":uuidA},{"ManagerIndex":uuidB}]. An empty list
     * leaves the array empty, as does a param that is neither a List nor a ManagerUser.
     */
    public String buildRequestJson() throws JSONException
    {
        JSONObject mainObject = new JSONObject();
        mainObject.put( "CompanySessionID", SessionManager.getInstance().getSessionId() );
        JSONArray managersArray = new JSONArray();
        Object param = getParam();
        if( param instanceof java.util.List )
        {
            // Each element is cast to ManagerUser as it is read, so the list must hold only
            // ManagerUser objects.
            for( ManagerUser item : ( List<ManagerUser> )getParam() )
            {
                JSONObject jsonUser = new JSONObject();
                jsonUser.put( "ManagerIndex", item.getUuid() );
                managersArray.put( jsonUser );
            }
        }
        else if( param instanceof ManagerUser )
        {
            JSONObject jsonUser = new JSONObject();
            jsonUser.put( "ManagerIndex", ( ( ManagerUser )getParam() ).getUuid() );
            managersArray.put( jsonUser );
        }
        mainObject.put( "Manager", managersArray );
        return mainObject != null ? mainObject.toString() : "";
    }

	@Override
	public void onResult( Object param )
	{
		super.onResult(param);
	}

	@Override
	public void onResult( boolean isSuccess ,long tid, String resultString, Object param )
	{
		// From here on, success only means the reply parsed as JSON with a ResultCode. The code
		// itself is not checked, so receivers of 81 should read getResultCode.
		super.onResult( isSuccess, tid, resultString, param );
		
		Handler handler = getHandler();
		if( handler != null )
		{
			Message msg = handler.obtainMessage();
			msg.what = 81;
			if( success )
			{
				msg.obj = param;
			}
			else
			{
				// When parsing failed, the raw reply text goes to the handler instead of the
				// param.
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
			msg.what = 82;
			msg.obj = param;

			handler.sendMessage( msg );
		}
	}

	@Override
	public void doTransaction( Object param ) throws UnsupportedEncodingException, JSONException
	{
		// Only mode 0 does anything. Other modes send no request and post no message.
		if( AppConstants.mode == 0 )
		{
			HttpRequestBase request = new HttpPost( "https://service.example/Attendance/Service.php?ServiceType=ManagerDelete" );

			String jsonObject = buildRequestJson();

			List<NameValuePair> params = new ArrayList<NameValuePair>( 2 );
			params.add( new BasicNameValuePair( "ServiceValue", jsonObject ) );

			( ( HttpPost )request ).setEntity( new UrlEncodedFormEntity(params, "utf-8") );

			HttpRequestTask.applyTimeouts( request.getParams() );

			new HttpRequestTask( 0, request, this, param );
			ApplicationContext.logTrace( tag, "sendTransaction https://service.example/Attendance/Service.php?ServiceType=ManagerDelete, json(" + jsonObject + ")" );

		}
	}
}
