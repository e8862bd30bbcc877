/*
 * Runs GCM unregistration off the UI thread, then reports the result in the log and as a toast.
 */
package com.alnedor.support;

import android.content.Context;
import android.os.AsyncTask;

import com.alnedor.tappcard.ApplicationContext;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

class UnregisterTask extends AsyncTask {

    final GcmRegistrar gcmRegistrar;

    private final Context context;

    UnregisterTask(GcmRegistrar g, Context c) {
        gcmRegistrar = g;
        context = c;
    }

    protected Object doInBackground(Object... params) {
        String msg;
        try {
            if ( gcmRegistrar.gcm == null ) {
                gcmRegistrar.gcm = GoogleCloudMessaging.getInstance(context);
            }

            // Saving an empty ID afterwards makes the stored-ID lookup report no registration, so
            // the next register call requests a new one; if unregister throws, the stored ID
            // stays.
            gcmRegistrar.gcm.unregister();

            msg = "Device unregistered";

            // SharedPreferences 에 저장된 등록 아이디 삭제.
            gcmRegistrar.storeRegistrationId(context, "");
        }
        catch (IOException ex) {
            msg = "Error :" + ex.getMessage();
        }

        return msg;
    }

    /**
     * Unlike RegisterTask, this also shows the result to the user as a toast.
     */
    protected void logResult(String message) {
        ApplicationContext.logTrace("Gcm", message);
        ApplicationContext.showToast(message);
    }

    @Override
    protected void onPostExecute(Object msg) {
        logResult( (String) msg );
    }
}
