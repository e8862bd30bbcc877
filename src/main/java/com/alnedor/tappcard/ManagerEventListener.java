/*
 * Receives finished manager transactions and hands each one back to the application's service
 * manager as a QueueItem, with a code chosen by the transaction's class.
 */
package com.alnedor.tappcard;

import com.alnedor.account.ManagerAuthenticationRequest;
import com.alnedor.account.ManagerDeleteTransaction;
import com.alnedor.account.ManagerSearchTransaction;
import com.alnedor.account.QueueItem;
import com.alnedor.account.TransactionResultListener;

class ManagerEventListener implements TransactionResultListener {
    final ManagerManagementActivity activity;
    ManagerEventListener(ManagerManagementActivity activity)
    {
      this.activity =activity;
    };
    @Override
    public void onResult(Object arg) {
        // Only search, authentication and delete transactions are enqueued, and any other result
        // is dropped without notice. The result object is passed as both object arguments of
        // QueueItem.
        QueueItem item = null;
        if (arg instanceof ManagerSearchTransaction) {
            // manager list
           item = new QueueItem(-252706782L, arg, arg);
           ((ApplicationContext)ApplicationContext.getInstance()).getServiceManager().enqueue(item);
        } else if (arg instanceof ManagerAuthenticationRequest) {
            // manager login
           item = new QueueItem(-252706815L, arg, arg);
           ((ApplicationContext)ApplicationContext.getInstance()).getServiceManager().enqueue(item);
        } else if (arg instanceof ManagerDeleteTransaction) {
            // manager delete
           item = new QueueItem(-252706781L, arg, arg);
           ((ApplicationContext)ApplicationContext.getInstance()).getServiceManager().enqueue(item);
        }
    }
}
