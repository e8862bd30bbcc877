/*
 * Stops row slide animations as soon as the list's scroll state changes; scroll positions
 * themselves are ignored.
 */
package com.alnedor.tappcard;

import android.widget.AbsListView;

class UserListScrollListener implements AbsListView.OnScrollListener
{
  final UserManagementActivity activity;

  UserListScrollListener(UserManagementActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem,
      int visibleItemCount, int totalItemCount)
  {
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // Any state change, including the start of a scroll, turns animation off.
    if (activity.adapter != null)
      activity.adapter.setAnimating(false);
  }
}
