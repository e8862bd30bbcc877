/*
 * Handles the confirm button of the clear dialog: it deletes every user it was built with through
 * the activity of its owning listener.
 */
package com.alnedor.tappcard;

import android.content.DialogInterface;

import java.util.List;

class PopupMenuClearConfirmListener implements
    DialogInterface.OnClickListener
{
  final PopupMenuItemListener owner;
  private final List items;

  PopupMenuClearConfirmListener(PopupMenuItemListener owner,
      List items)
  {
    this.owner = owner;
    this.items = items;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    owner.activity.deleteMembers(items);
  }
}
