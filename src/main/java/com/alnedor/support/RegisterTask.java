/*
 * Runs GCM registration off the UI thread for GcmRegistrar. It obtains a registration ID for the
 * sender ID, writes it into the registrar's fields, saves it together with the app version, and
 * then logs the outcome on the UI thread.
 */
package com.alnedor.support;

import android.content.Context;
import android.os.AsyncTask;

import com.alnedor.tappcard.ApplicationContext;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

class RegisterTask extends AsyncTask {

    final GcmRegistrar gcmRegistrar;

    private final Context context;

    RegisterTask(GcmRegistrar r, Context c) {
        gcmRegistrar = r;
        context = c;
    }

    /**
     * GoogleCloudMessaging.register blocks on the network, so it runs here. On IOException nothing
     * is saved and registrationId keeps its old value; the returned message is logged by
     * onPostExecute.
     */
    protected Object doInBackground(Object... params) {
        String msg;
        try {
            if ( gcmRegistrar.gcm == null ) {
                gcmRegistrar.gcm = GoogleCloudMessaging.getInstance(context);
            }

            gcmRegistrar.registrationId = gcmRegistrar.gcm.register(gcmRegistrar.senderId);

            msg = "Device registered, registration ID=" + gcmRegistrar.registrationId;

            gcmRegistrar.onRegistrationComplete();

            // 등록된 레지스트레이션 아이디를 SharedPreferences 에 저장. (중복 등록을 방지하기 위함)
            gcmRegistrar.storeRegistrationId(context, gcmRegistrar.registrationId);
        }
        catch (IOException ex) {
            msg = "Error :" + ex.getMessage();
        }

        return msg;
    }

    protected void logResult(String message) {
        ApplicationContext.logTrace("Gcm", message);
    }

    @Override
    protected void onPostExecute(Object msg) {
        logResult( (String) msg );
    }
}
