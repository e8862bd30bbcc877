/*
 * Forwards finished account transactions to the application's service manager queue. Each
 * supported type is wrapped in a QueueItem with its own long code and the result passed as both
 * payload arguments; any other object, including null, matches no branch and is dropped.
 */
package com.alnedor.tappcard;

import com.alnedor.account.ManagerAuthenticationRequest;
import com.alnedor.account.MemberRegisterTransaction;
import com.alnedor.account.MemberUpdateTask;
import com.alnedor.account.QueueItem;
import com.alnedor.account.TransactionResultListener;

class CardEventListener implements TransactionResultListener {
    final AddUserActivity activity;

    CardEventListener(AddUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        if (result instanceof MemberRegisterTransaction) {
            ((ApplicationContext) ApplicationContext.getInstance()).getServiceManager().enqueue(new QueueItem(-252706814L, result, result));
        } else if (result instanceof MemberUpdateTask) {
            ((ApplicationContext) ApplicationContext.getInstance()).getServiceManager().enqueue(new QueueItem(-252706811L, result, result));
        } else if (result instanceof ManagerAuthenticationRequest) {
            ((ApplicationContext) ApplicationContext.getInstance()).getServiceManager().enqueue(new QueueItem(-252706815L, result, result));
        }
    }
}
