/*
 * Updates one manager's details on the server. The constructor accepts a User, but the param must
 * be a ManagerUser. buildRequestJson packs its fields with the session id and the GCM registration
 * id. doTransaction sends that JSON as a multipart ServiceValue part, with an optional photo file
 * part. After TransactionBase parses the reply, 65 goes to the handler, or 66 if starting the
 * request failed.
 */
package com.alnedor.account;

import android.os.Handler;
import android.os.Message;

import com.alnedor.model.CardVerify;
import com.alnedor.model.ManagerUser;
import com.alnedor.model.User;
import com.alnedor.model.Verify;
import com.alnedor.http.HttpRequestTask;
import com.alnedor.support.GcmRegistrar;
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

public class ManagerModifyTransaction extends TransactionBase
{
    public ManagerModifyTransaction( User param )
    {
        super( param );
    }

    /**
     * Every field comes from the same param cast to ManagerUser, so a plain User here fails the
     * cast.
     */
    private String buildRequestJson() throws JSONException
    {
        JSONObject mainObject = new JSONObject();
        mainObject.put( "CompanySessionID", SessionManager.getInstance().getSessionId() );
        mainObject.put( "ManagerIndex", ( ( ManagerUser)getParam() ).getUuid() );
        mainObject.put( "ManagerName", ( ( ManagerUser )getParam() ).getName() );
        mainObject.put( "ManagerID", ( ( ManagerUser )getParam() ).getTag() );
        mainObject.put( "ManagerPassword", ( ( ManagerUser )getParam() ).getEncodedValue() );
        mainObject.put( "ManagerPhone", ( ( ManagerUser )getParam() ).getPhoneNumber() );
        mainObject.put( "ManagerGCMID", GcmRegistrar.getInstance().getRegistrationId());

        List<Verify> verifies = ( ( ManagerUser )getParam() ).getVerifies();
        if( verifies != null )
        {
            // Only CardVerify items count, and each one overwrites the key, so the last one wins:
            // card values A then B send B. With no CardVerify, or null verifies,
            // ManagerAuthenticationCode is left out.
            for( Verify item : verifies )
            {
                if( item instanceof CardVerify )
                {
                    mainObject.put( "ManagerAuthenticationCode", item.getValue());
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
    public void onResult( boolean isSuccess ,long tid, String resultString, Object param )
    {
        // success is true whenever the reply parsed, whatever its ResultCode. msg.obj is therefore
        // the param even for a server-side error, so receivers of 65 should check getResultCode.
        super.onResult( isSuccess, tid, resultString, param );

        if( success )
        {
            if( resultCode.equalsIgnoreCase( ResultCodes.successCode ) )
            {
            }
        }
        Handler handler = getHandler();
        if( handler != null )
        {
            Message msg = handler.obtainMessage();
            msg.what = 65;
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
            msg.what = 66;
            msg.obj = param;

            handler.sendMessage( msg );
        }
    }

    @Override
    public void doTransaction( Object param ) throws UnsupportedEncodingException, JSONException
    {
        // Other mode values send nothing and post no message.
        if( AppConstants.mode == 0 )
        {
            HttpRequestBase request = new HttpPost( "https://service.example/Attendance/Service.php?ServiceType=ManagerModification" );

            String jsonObject = buildRequestJson();
            // getMemo is used as a local file path. When it is null, the request goes out
            // without a ManagerPhoto part.
            String photoPath = ( ( User )getParam() ).getMemo();
            // When present, the photo part is added before ServiceValue. The file is not checked
            // for existence here.
            MultipartEntity params = new MultipartEntity();
            if( photoPath != null )
            {
                File uploadFile = new File( ( ( User )getParam() ).getMemo() );
                FileBody bin = new FileBody( uploadFile, "application/octet-stream" );
                params.addPart( "ManagerPhoto", bin );
            }

            StringBody body = new StringBody(jsonObject, Charset.forName("UTF-8"));
            params.addPart( "ServiceValue", body );

            ( ( HttpPost )request ).setEntity( params);

            // Timeouts are set on the request's params before it is handed to HttpRequestTask,
            // which gets this transaction as its callback.
            HttpRequestTask.applyTimeouts( request.getParams() );

            new HttpRequestTask( 0, request, this, param );
            // the request body carries the manager password, so it is not logged
            ApplicationContext.logTrace( tag, "sendTransaction https://service.example/Attendance/Service.php?ServiceType=ManagerModification" );

        }
    }
}
