/*
 * Receives finished account tasks and forwards each one to the application's service manager
 * queue, tagged with a fixed id per task type: search, manager authentication or delete.
 */
package com.alnedor.tappcard;

import com.alnedor.account.ManagerAuthenticationRequest;
import com.alnedor.account.MemberDeleteTask;
import com.alnedor.account.MemberSearchTask;
import com.alnedor.account.QueueItem;
import com.alnedor.account.TransactionResultListener;

class UserEventCallback implements TransactionResultListener
{
  final UserManagementActivity activity;

  UserEventCallback(UserManagementActivity activity)
  {
    this.activity = activity;
  }

  // hands the finished task back to the service manager's queue
  @Override
  public void onResult(final Object param)
  {
    // Both queue item arguments are the task itself; the type tests are exclusive, so at most one
    // item is queued per call, and an object of any other type is dropped.
    if (param instanceof MemberSearchTask)
    {
      ((ApplicationContext) ApplicationContext
          .getInstance()).getServiceManager().enqueue(new QueueItem(-252706813L,
          param, param));
    }
    else if (param instanceof ManagerAuthenticationRequest)
    {
      ((ApplicationContext) ApplicationContext
          .getInstance()).getServiceManager().enqueue(new QueueItem(
          -252706815L, param,
          param));
    }
    else if (param instanceof MemberDeleteTask)
    {
      ((ApplicationContext) ApplicationContext
          .getInstance()).getServiceManager().enqueue(new QueueItem(-252706812L,
          param, param));
    }
  }
}
