/*
 * Hands each finished account transaction to the application's service manager queue. The sender's
 * runtime type picks a fixed numeric code for the QueueItem. Register requests, modify
 * transactions and authentication requests each get their own code, and the sender fills both
 * remaining arguments. A sender of any other type, or null, is dropped without being queued.
 */
package com.alnedor.tappcard;

import com.alnedor.account.ManagerAuthenticationRequest;
import com.alnedor.account.ManagerModifyTransaction;
import com.alnedor.account.ManagerRegisterRequest;
import com.alnedor.account.QueueItem;
import com.alnedor.account.TransactionResultListener;

class AddManagerEventListener implements TransactionResultListener {
    final AddManagerActivity activity;

    AddManagerEventListener(AddManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object sender) {
        if (sender instanceof ManagerRegisterRequest) {
            ((ApplicationContext) ApplicationContext.getInstance()).getServiceManager().enqueue(new QueueItem(-252706783L,
                    sender, sender));

        } else if (sender instanceof ManagerModifyTransaction) {
            ((ApplicationContext) ApplicationContext.getInstance()).getServiceManager().enqueue(new QueueItem(-252706780L,
                    sender, sender));

        } else if (sender instanceof ManagerAuthenticationRequest) {
            ((ApplicationContext) ApplicationContext.getInstance()).getServiceManager().enqueue(new QueueItem(-252706815L,
                    sender, sender));

        }
    }
}
