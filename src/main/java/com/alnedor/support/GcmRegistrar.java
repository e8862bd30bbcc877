package com.alnedor.support;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.alnedor.tappcard.ApplicationContext;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Single shared registrar, created by getInstance on first call.
 */
public class GcmRegistrar {
    private static GcmRegistrar instance;

    // GCM 클라이언트 객체
    GoogleCloudMessaging gcm;

    // 프로젝트 생성 시 받은 발신자 ID (프로젝트 번호)
    String senderId = "YOUR_GCM_SENDER_ID";

    // 디바이스를 서버에 등록시키기 위해 서버로 전송해야 하는 아이디
    String registrationId;

    /**
     * 디바이스를 Sender ID로 등록
     */
    public void register(Context context) {
        // 플레이 서비스 APK를 체크하고 플레이 서비스가 없을 시 유저가 설치할 수 있도록 함.
        if ( checkPlayServices(context) ) {
            gcm = GoogleCloudMessaging.getInstance(context);
            // 레지스트레이션 ID를 가져옴. 없다면 레지스트레이션 ID 요청.
            registrationId = getStoredRegistrationId(context);
            ApplicationContext.logTrace("Gcm", "getRegistrationId=" + registrationId);
            // An empty id means none was stored, or the app version changed since it was stored.
            // In both cases a new registration starts in the background, and registrationId stays
            // empty until that task finishes.
            if ( registrationId.isEmpty() ) {
                registerInBackground(context);
            }
        } else {
            ApplicationContext.logInfo("Gcm", "No valid Google Play Services APK found.");
        }
    }

    /**
     * 디바이스 등록 해제
     */
    public void unregister(Context context) {
        // 플레이 서비스 APK를 체크하고 플레이 서비스가 없을 시 유저가 설치할 수 있도록 함.
        if ( checkPlayServices(context) ) {
            unregisterInBackground(context);
        }
    }

    /**
     * SharedPreferences 에서 value 값을 가져옴.
     */
    private String getStoredRegistrationId(Context context) {
        // Reads the same package-named preferences that storeRegistrationId writes.
        final SharedPreferences gcmPreferences = getGcmPreferences(context);
        int existAppVersion;
        String registrationId = gcmPreferences.getString("registration_id", "");
        if ( registrationId.isEmpty() ) {
            ApplicationContext.logInfo("Gcm", "Registration not found.");
            return "";
        }
        // 앱 업데이트로 인한 버전이 달라졌는지 확인.
        existAppVersion = gcmPreferences.getInt("appVersion", Integer.MIN_VALUE);
        if ( existAppVersion != getAppVersion(context) ) {
            ApplicationContext.logInfo("Gcm", "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * 패키지 이름으로 된 프리퍼런스. gcm 클래스에서만 사용함.
     */
    private SharedPreferences getGcmPreferences(Context context) {
        return context.getSharedPreferences( context.getPackageName(), Context.MODE_PRIVATE );
    }

    /**
     * Looks up this app's own package. A NameNotFoundException is rethrown unchecked instead of
     * being returned as a version.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch ( PackageManager.NameNotFoundException e ) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private void registerInBackground(Context context) {
        new RegisterTask(this, context).execute(null, null, null);
    }

    private void unregisterInBackground(Context context) {
        new UnregisterTask(this, context).execute(null, null, null);
    }

    // 디바이스를 서버에 등록시키기 위해 서버로 전송해야 하는 아이디 리턴.
    public String getRegistrationId() {
        return registrationId;
    }

    /**
     * Empty hook. RegisterTask calls it after a successful register and before the id is stored.
     */
    final void onRegistrationComplete() {
    }

    /**
     * Stores the registration ID and the app versionCode in the application's {@code SharedPreferences}.
     * @param context 애플리케이션 컨텍스트.
     * @param regId 새로운 레지스트레이션 ID.
     */
    final void storeRegistrationId(Context context, String regId) {
        // An empty regId is what UnregisterTask stores, and getStoredRegistrationId reads it back
        // as not registered. commit writes synchronously, and the callers run it on a background
        // thread.
        final SharedPreferences gcmPreferences = getGcmPreferences(context);
        int appVersion = getAppVersion(context);
        ApplicationContext.logInfo("Gcm", "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = gcmPreferences.edit();
        editor.putString("registration_id", regId);
        editor.putInt("appVersion", appVersion);
        editor.commit();
    }

    /**
     * When Play Services is unavailable, context is cast to Activity, so callers must pass one.
     * Returns false both when an error dialog is shown and when the activity is finished.
     */
    private boolean checkPlayServices(Context context) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            // 서포트 되지 않는 플랫폼은 아니지만 GPS 에러는 있을 수 있음. 에러 다이얼로그를 보여줌.
            if ( GooglePlayServicesUtil.isUserRecoverableError(resultCode) ) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity)context, 0).show();
            }
            else {
                // GCM 이 지원되지 않는 플랫폼의 경우 메시지를 보여주고 해당 앱을 종료시킴.
                ApplicationContext.showToastForDuration(StringResources.getGcmNotSupportedMessage(context), Toast.LENGTH_LONG);
                ((Activity)context).finish();
            }
            return false;
        }
        return true;
    }

    public static GcmRegistrar getInstance() {
        if ( instance == null ) {
            instance = new GcmRegistrar();
        }
        return instance;
    }
}
