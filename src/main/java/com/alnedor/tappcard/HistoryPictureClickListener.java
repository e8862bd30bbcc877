/*
 * On a tap on a history row holding a DateTimeInfo, logs the row's photo value and sends it to the
 * activity handler as message 6. Rows with any other item type are ignored.
 */
package com.alnedor.tappcard;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alnedor.model.DateTimeInfo;

class HistoryPictureClickListener implements AdapterView.OnItemClickListener {

    final HistoryUserActivity activity;

    HistoryPictureClickListener(HistoryUserActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Object obj = parent.getItemAtPosition(pos);
        if (obj instanceof DateTimeInfo) {
            DateTimeInfo item = (DateTimeInfo) obj;

            ApplicationContext.logTrace("HistoryUserActivity", String.format("picture='%s'", item.getPhoto()));

            Message msg = activity.handler.obtainMessage();
            msg.what = 6;
            msg.obj = item.getPhoto();
            activity.handler.sendMessage(msg);
        }
    }
}
