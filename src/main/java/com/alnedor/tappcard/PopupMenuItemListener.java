/*
 * Reacts to a tap on the user-management popup menu by comparing the item id with fixed ids. Add
 * opens AddUserActivity. Delete and clear ask for confirmation in a dialog whose OK button hands
 * the list to one of the two confirm listeners. The filter items filter the adapter by a group
 * code, or by an empty string to show all, and pass the group code to the activity's percentage
 * update. Afterwards a height message may be posted to the activity's handler, and the activity's
 * back action then runs.
 */
package com.alnedor.tappcard;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alnedor.model.User;
import com.alnedor.support.StringResources;

import java.util.List;

class PopupMenuItemListener implements
    AdapterView.OnItemClickListener
{
  final UserManagementActivity activity;

  PopupMenuItemListener(UserManagementActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView parent, View view,
      int position, long id)
  {
    // Each id is matched in turn; an id that matches none of the branches still reaches the height
    // check and the back action below.
    if (-251658240L == id)
    {
      ApplicationContext.logTrace("UserManagementActivity",
          "POPUP - ADD");
      activity.activityContext.startActivity(new Intent(activity.activityContext,
          AddUserActivity.class));
    }
    else if (-234881024L == id)
    {
      ApplicationContext.logTrace("UserManagementActivity",
          "POPUP - DELETE");

      if (activity.adapter == null)
        return;

      // Only the rows ticked in the current filtered list are taken; the result is null when that
      // list is empty, hence the null test.
      List items = activity.adapter.getCheckedItems();

      if (items != null && items.size() > 0)
      {
        String msg;

        // With more than one user the message names the first one and how many others, so three
        // checked users give the first name and 2.
        if (items.size() > 1)
          msg = StringResources
              .formatUserDeletesMessage(activity.activityContext,
                  ((User) items.get(0)).getName(),
                  items.size() - 1);
        else
          msg = StringResources.formatUserDeleteMessage(
              activity.activityContext,
              ((User) items.get(0)).getName());

        // Cancel has no listener, so it only closes the dialog and nothing is deleted.
        new AlertDialog.Builder(activity.activityContext).setTitle(
            StringResources.getUserDeleteTitle(activity.activityContext))
            .setMessage(msg).setPositiveButton(StringResources.getOkButton(activity.activityContext),
                new PopupMenuDeleteConfirmListener(this, items))
            .setNegativeButton(StringResources.getCancelButton(activity.activityContext), null).show();
      }
    }
    else if (-218103808L == id)
    {
      ApplicationContext.logTrace("UserManagementActivity",
          "POPUP - CLEAR");

      if (activity.adapter == null)
        return;

      // Clear takes the current filtered list, not every loaded user, so under a group filter only
      // the visible users are offered for deletion.
      List items = activity.adapter.getItems();

      if (items != null && items.size() > 0)
      {
        new AlertDialog.Builder(activity.activityContext).setTitle(
            StringResources.getUserClearTitle(activity.activityContext))
            .setMessage(
                StringResources
                    .getUserClearMessage(activity.activityContext))
            .setPositiveButton(StringResources.getOkButton(activity.activityContext),
                new PopupMenuClearConfirmListener(this, items))
            .setNegativeButton(StringResources.getCancelButton(activity.activityContext), null).show();
      }
    }
    else if (-268435455L == id)
    {
      ApplicationContext.logTrace("UserManagementActivity",
          "POPUP - FILTER ALL");
      // Showing all hides the progress wheel and filters with an empty string, which keeps every
      // user; each group filter below shows the wheel instead.
      activity.progressWheel.setVisibility(View.GONE);
      if (activity.adapter != null)
        activity.adapter.getFilter().filter("");
    }
    else if (-268435454L == id)
    {
      ApplicationContext.logTrace("UserManagementActivity",
          "POPUP - FILTER START");

      activity.progressWheel.setVisibility(View.VISIBLE);

      if (activity.adapter != null)
      {
        activity.adapter.getFilter().filter("ATTENDANCE");
        activity.updatePercent("ATTENDANCE");
      }
    }
    else if (-268435453L == id)
    {
      ApplicationContext.logTrace("UserManagementActivity",
          "POPUP - FILTER FINISH");

      activity.progressWheel.setVisibility(View.VISIBLE);

      if (activity.adapter != null)
      {
        activity.adapter.getFilter().filter("LEAVE");
        activity.updatePercent("LEAVE");
      }
    }
    else if (-268435452L == id)
    {
      ApplicationContext.logTrace("UserManagementActivity",
          "POPUP - FILTER STOP");

      activity.progressWheel.setVisibility(View.VISIBLE);

      if (activity.adapter != null)
      {
        activity.adapter.getFilter().filter("EARLY_LEAVE");
        activity.updatePercent("EARLY_LEAVE");
      }
    }
    else if (-268435451L == id)
    {
      ApplicationContext.logTrace("UserManagementActivity",
          "POPUP - FILTER PAUSE");

      activity.progressWheel.setVisibility(View.VISIBLE);

      if (activity.adapter != null)
      {
        activity.adapter.getFilter().filter("GOOUT");
        activity.updatePercent("GOOUT");
      }
    }
    else if (-268435449L == id)
    {
      ApplicationContext.logTrace("UserManagementActivity",
          "POPUP - FILTER RETURN");

      activity.progressWheel.setVisibility(View.VISIBLE);

      if (activity.adapter != null)
      {
        activity.adapter.getFilter().filter("RETURN");
        activity.updatePercent("RETURN");
      }
    }
    else if (-268435450L == id)
    {
      ApplicationContext.logTrace("UserManagementActivity",
          "POPUP - FILTER OUTSIDE");

      activity.progressWheel.setVisibility(View.VISIBLE);

      if (activity.adapter != null)
      {
        activity.adapter.getFilter().filter("WORK_OUTSIDE");
        activity.updatePercent("WORK_OUTSIDE");
      }
    }

    // all filter entries share the same upper id bits
    if ((~0xfffffffL & id) == -268435456L)
    {
      // The mask clears the low 28 bits, so any id from -268435456 to -1 passes; besides the
      // filter ids this takes in the add, delete and clear ids too, e.g. -251658240 masks to
      // -268435456.
      Message msg = activity.handler.obtainMessage();
      msg.what = 7;
      msg.obj = activity.listView;
      // Filtering is asynchronous, so this count can still be the one from before the filter just
      // requested.
      msg.arg1 = (activity.adapter != null) ? activity.adapter
          .getCount() : 0;
      activity.handler.sendMessage(msg);
    }

    // Reached for every tap except delete or clear with no adapter, which return early above.
    activity.onBackPressed();
  }
}
