/*
 * Registers a new member on the server, or in mode 1 saves it to the local database. The
 * constructor wraps the given name in a new User, which becomes the param. buildRequestJson packs
 * that User's fields with the session id. doTransaction sends them as a multipart ServiceValue
 * part with an optional photo part. onResult keeps the MemberIndex the server returns, then posts
 * 33; onStop posts 34.
 */
package com.alnedor.account;

import android.os.Handler;
import android.os.Message;

import com.alnedor.model.CardVerify;
import com.alnedor.model.DatabaseHelper;
import com.alnedor.model.User;
import com.alnedor.model.Verify;
import com.alnedor.http.HttpRequestTask;
import com.alnedor.tappcard.ApplicationContext;
import com.alnedor.tappcard.AppConstants;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberRegisterTransaction extends TransactionBase
{
	/**
	 * Index assigned by the server. It is set only when the reply parsed and ResultCode matches
	 * ResultCodes.successCode; otherwise it keeps its earlier value, which is null on a fresh
	 * instance.
	 */
	protected String memberIndex;

	/**
	 * The name is stored as the new User's name, so it is sent as MemberName. The other fields
	 * go out as the new User holds them.
	 */
	public MemberRegisterTransaction( String name )
	{
		User user = new User();

		user.setName( name );

		// The no-argument TransactionBase constructor leaves param unset, so the User is stored
		// here. buildRequestJson and doTransaction later cast it back to User.
		setParam( user );
	}

    public String buildRequestJson() throws JSONException
    {
        JSONObject mainObject = new JSONObject();
        mainObject.put( "CompanySessionID", SessionManager.getInstance().getSessionId() );
        mainObject.put( "MemberName", ( ( User )getParam() ).getName() );
        mainObject.put( "MemberNumber", ( ( User )getParam() ).getSerialNumber() );
        mainObject.put( "MemberPhone", ( ( User )getParam() ).getPhoneNumber() );
        // Fields come from differently named User getters. remark is sent as MemberTel, tag as
        // MemberEmail, and memo is used as the photo path.
        mainObject.put( "MemberTel", ( ( User )getParam() ).getRemark() );
        mainObject.put( "MemberEmail", ( ( User )getParam() ).getTag() );

        List<Verify> verifies = ( ( User )getParam() ).getVerifies();
        if( verifies != null )
        {
            // put replaces the key, so the last CardVerify wins. With no CardVerify,
            // MemberAuthenticationCode is left out.
            for( Verify item : verifies )
            {
                if( item instanceof CardVerify )
                {
                    mainObject.put( "MemberAuthenticationCode", item.getValue());
                }
            }
        }

        return mainObject != null ? mainObject.toString() : "";
    }

	@Override
	public void onResult( Object param )
	{
		super.onResult( param );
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
					// getString throws if MemberIndex is absent. The exception is printed,
					// memberIndex stays unchanged, and 33 is still posted.
					memberIndex = response.getString( "MemberIndex" );
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		Handler handler = getHandler();
		if( handler != null )
		{
			Message msg = handler.obtainMessage();
			msg.what = 33;
			// success only means the reply parsed, so msg.obj is the param even when ResultCode
			// reports a failure.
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
			msg.what = 34;
			msg.obj = param;

			handler.sendMessage( msg );
		}
	}

	@Override
	public void doTransaction( Object param ) throws UnsupportedEncodingException, JSONException
	{
		if( AppConstants.mode == 0 )
		{
			HttpRequestBase request = new HttpPost( "https://service.example/Attendance/Service.php?ServiceType=MemberRegiste" );

			String jsonObject = buildRequestJson();
            String photoPath = ( ( User )getParam() ).getMemo();
            // The photo part, when added, comes before ServiceValue in the multipart body.
            MultipartEntity params = new MultipartEntity();
            // No MemberPhoto part is added when getMemo is null.
            if( photoPath != null )
            {
                File uploadFile = new File( ( ( User )getParam() ).getMemo() );
                FileBody bin = new FileBody( uploadFile, "application/octet-stream" );
                params.addPart( "MemberPhoto", bin );
            }

            StringBody body = new StringBody(jsonObject, Charset.forName("UTF-8"));
            params.addPart( "ServiceValue", body );

            ( ( HttpPost )request ).setEntity( params );

            HttpRequestTask.applyTimeouts( request.getParams() );

            new HttpRequestTask( 0, request, this, param );
            ApplicationContext.logTrace( tag, "sendTransaction https://service.example/Attendance/Service.php?ServiceType=MemberRegiste, json(" + jsonObject + ")" );

		} else if( AppConstants.mode == 1 ) {
			// In mode 1 the user is saved to the local database instead, and 33 is posted
			// at once. param must then be a MemberRegisterTransaction whose param is a User.
			DatabaseHelper database = new DatabaseHelper( ApplicationContext.getInstance() );
			database.saveUser( ( User )( ( MemberRegisterTransaction )param ).getParam() );

			database.close();

			// No reply is parsed on this path, so resultCode, success and memberIndex keep
			// whatever values they had before.
			Handler handler = getHandler();
			if( handler != null )
			{
				Message msg = handler.obtainMessage();
				msg.what = 33;
				msg.obj = param;

				handler.sendMessage( msg );
			}
		}

	}

}
