/*
 * Takes finished account transactions and enqueues each known kind on the application's service
 * manager as a QueueItem, with the sender as both of its object arguments. The constant given to
 * QueueItem is picked by the sender's type: attendance registration, manager authentication or
 * company modification. Any other sender is dropped.
 */
package com.alnedor.tappcard;

import com.alnedor.account.AttendanceRegisterTask;
import com.alnedor.account.CompanyModifyRequest;
import com.alnedor.account.ManagerAuthenticationRequest;
import com.alnedor.account.QueueItem;
import com.alnedor.account.TransactionResultListener;

class EventForwarder implements TransactionResultListener {

    final MainActivity activity;

    EventForwarder(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object sender) {
        if (sender instanceof AttendanceRegisterTask) {
            ((ApplicationContext) ApplicationContext.getInstance()).getServiceManager().enqueue(new QueueItem(-252706801L, sender, sender));
        } else if (sender instanceof ManagerAuthenticationRequest) {
            ((ApplicationContext) ApplicationContext.getInstance()).getServiceManager().enqueue(new QueueItem(-252706815L, sender, sender));
        } else if (sender instanceof CompanyModifyRequest) {
            ((ApplicationContext) ApplicationContext.getInstance()).getServiceManager().enqueue(new QueueItem(-252706797L, sender, sender));
        }
    }
}
