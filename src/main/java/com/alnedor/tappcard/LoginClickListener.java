/*
 * On a login-button click while the front face is current, marks the popup as submitted and builds
 * credentials from its fields. It then broadcasts them with action "com.alnedor.login" and extra
 * "UserObject".
 */
package com.alnedor.tappcard;

import android.content.Intent;
import android.view.View;
import com.alnedor.model.User;

class LoginClickListener implements View.OnClickListener {
    final NfcLoginPopupWindow owner;


    LoginClickListener(NfcLoginPopupWindow window) {
        owner = window;
    }


    @Override
    public void onClick(View view) {
        User credentials;
        Intent intent;

        // Clicks while the back face is current do nothing.
        if (owner.frontShown) {
            // Must be set first, because collectCredentials returns null unless result is 1.
            owner.result = 1; // 로그인
            credentials = owner.collectCredentials();
            // No broadcast is sent when collectCredentials returns null.
            if (credentials != null) {
                ApplicationContext.logTrace("NfcLoginPopupWindow", "id : " + credentials.getTag());
                intent = new Intent("com.alnedor.login");
                // setPackage limits delivery to receivers in this app's own package.
                intent.setPackage(ApplicationContext.getInstance().getPackageName());
                intent.putExtra("UserObject", credentials);
                ApplicationContext.getInstance().sendBroadcast(intent);
            }
        }
    }
}
