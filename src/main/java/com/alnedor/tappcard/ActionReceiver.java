/*
 * Routes four app broadcast actions to MainActivity. A metro UI change refreshes the pager pages,
 * and a login UI change posts message 8, which MainHandler turns into a drawer header update. A
 * login broadcast sends a ManagerUser request, and an attend broadcast requests attendance for the
 * carried User. Any other action is ignored.
 */
package com.alnedor.tappcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alnedor.model.ManagerUser;
import com.alnedor.model.User;

class ActionReceiver extends BroadcastReceiver {

    final MainActivity activity;

    ActionReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.alnedor.metro.ui.change")) {

            activity.pagerAdapter.refreshPages();

        } else if (intent.getAction().equals("com.alnedor.login.ui.change")) {

            Message msg = activity.mainHandler.obtainMessage();
            msg.what = 8;
            activity.mainHandler.sendMessage(msg);

        } else if (intent.getAction().equals("com.alnedor.login")) {

            // The UserObject extra must be a ManagerUser in this branch and a User in the attend
            // branch, or the cast throws.
            ManagerUser userObject = (ManagerUser) intent.getSerializableExtra("UserObject");

            BaseActivity.sendRequest(activity.mainHandler, activity.responseListener, userObject, null);

        } else if (intent.getAction().equals("com.alnedor.attend")) {

            User attendObject = (User) intent.getSerializableExtra("UserObject");

            activity.requestAttendance(attendObject);
        }
    }
}
