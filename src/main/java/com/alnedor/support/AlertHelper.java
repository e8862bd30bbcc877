package com.alnedor.support;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.alnedor.tappcard.R;

/**
 * Holds one dialog per check in static fields. A non-null field means that dialog is up, and a
 * second request is ignored. The buttons' listeners and cancelling the dialog set a field back to
 * null.
 */
public class AlertHelper{
	
	static AlertDialog nfcDialog = null;
	static AlertDialog airplaneDialog = null;
	static AlertDialog wifiDialog = null;
	
	/**
	 * Does nothing while an earlier NFC dialog is still recorded, so repeated calls never stack
	 * dialogs.
	 */
	public static void showNfcDialog(Context context){
		if(nfcDialog == null){
			nfcDialog = new AlertDialog.Builder(
					context)
					.setTitle(StringResources.getNfcOnTitle(context))
					.setMessage(StringResources.getNfcOnMessage(context))
					.setPositiveButton(
							StringResources.getSettingButton(context),
							new NfcSettingsListener(context))
					.setNegativeButton(
							StringResources.getCancelButton(context),
							new NfcDismissListener())
					.setOnCancelListener(new NfcDismissListener())
					.show();
		}
	}
	

	/**
	 * Every call posts under notification id 0, so a new message replaces the previous one instead
	 * of adding another.
	 */
	public static void showNotification(Context context, Class activityClass, String message){
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Request code 0 and flags 0: each call gets the same PendingIntent slot for the same
		// activity class.
		PendingIntent pending = PendingIntent.getActivity(context, 0, new Intent(context, activityClass), 0);
		long when = System.currentTimeMillis();
		Notification noti = new Notification(R.drawable.ic_launcher, StringResources.getAppName(context), when);
		noti.defaults = Notification.DEFAULT_VIBRATE;
		noti.setLatestEventInfo(context, StringResources.getAppName(context), message, pending);
		// Auto-cancel removes the notification once the user taps it.
		noti.flags |= Notification.FLAG_AUTO_CANCEL;
		
		nm.notify(0, noti);
	}

	/**
	 * With bFull true, the VM exits through System.exit (runFinalizersOnExit, absent from the
	 * platform, is no longer called). Otherwise the process is killed at once.
	 */
	public static void exitApp(boolean bFull) {
		if (bFull) {
			System.exit(0);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	// Returns false only when airplane mode is on and the dialog was not showing yet.
	public static boolean checkAirplaneMode(Context context) {
		boolean isEnabled = true;
		// A missing setting reads as 0, so the check counts as airplane mode off.
		if (Settings.System.getInt(
				context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) != 0 && airplaneDialog == null) {
			isEnabled = false;
			airplaneDialog = new AlertDialog.Builder(
					context)
					.setTitle(StringResources.getAirplaneOffTitle(context))
					.setMessage(StringResources.getAirplaneOffMessage(context))
					.setPositiveButton(
							StringResources.getSettingButton(context),
							new AirplaneSettingsListener(context))
					.setNegativeButton(
							StringResources.getCancelButton(context),
							new AirplaneDismissListener())
					.setOnCancelListener(new AirplaneDismissListener())
					.show();
		}
		return isEnabled;
	}
	
	// Returns false only when neither wifi nor mobile is connected and the dialog was not showing yet.
	public static boolean checkNetworkConnection(Context context) {
        // Only wifi and mobile are checked. A device connected any other way counts as offline
        // here.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A null NetworkInfo, such as on a device without that radio, counts as not connected.
        boolean isWifiConn = ni != null ? ni.isConnected() : false;
        boolean isMobileConn = false;
        
        ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        isMobileConn = ni != null ? ni.isConnected() : false;

        boolean isEnabled = true;
    	// When the dialog is already recorded, this returns true even with no connection.
    	if ( !isWifiConn && !isMobileConn && wifiDialog == null ) {
        	isEnabled = false;
        	wifiDialog = new AlertDialog.Builder(
    				context)
    				.setTitle(StringResources.getNetConnectionOnTitle(context))
    				.setMessage(StringResources.getNetConnectionOnMessage(context))
    				.setPositiveButton(
    						StringResources.getSettingButton(context),
    						new WifiSettingsListener(context))
    				.setNegativeButton(
    						StringResources.getCancelButton(context),
    						new WifiDismissListener())
    				.setOnCancelListener(new WifiDismissListener())
    				.show();
        }
        
        return isEnabled;
	}
}
