/*
 * Forwards transaction objects from the history screen to the application's service manager queue.
 * Attendance searches and manager authentication requests each get their own fixed queue code,
 * with the object passed as both QueueItem payloads. Any other object is ignored.
 */
package com.alnedor.tappcard;

import com.alnedor.account.AttendanceSearchTask;
import com.alnedor.account.ManagerAuthenticationRequest;
import com.alnedor.account.QueueItem;
import com.alnedor.account.TransactionResultListener;

class HistoryEventListener implements TransactionResultListener {

    final HistoryUserActivity activity;

    HistoryEventListener(HistoryUserActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onResult(Object data) {
        if (data instanceof AttendanceSearchTask) {
            ((ApplicationContext) ApplicationContext.getInstance()).getServiceManager().enqueue(new QueueItem(-252706810L, data, data));
        } else if (data instanceof ManagerAuthenticationRequest) {
            ((ApplicationContext) ApplicationContext.getInstance()).getServiceManager().enqueue(new QueueItem(-252706815L, data, data));
        }
    }

}
