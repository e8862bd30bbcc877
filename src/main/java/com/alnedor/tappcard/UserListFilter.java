/*
 * Filters an adapter's users by group: performFiltering picks from allItems, and publishResults,
 * run on the UI thread, makes the picked list the adapter's shown list and redraws it.
 */
package com.alnedor.tappcard;

import android.widget.Filter;

import com.alnedor.model.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class UserListFilter extends Filter
{
  final UserListAdapter adapter;

  UserListFilter(UserListAdapter adapter)
  {
    super();
    this.adapter = adapter;
  }

  @Override
  protected Filter.FilterResults performFiltering(CharSequence constraint)
  {
    Filter.FilterResults results = new Filter.FilterResults();
    List filterList = new ArrayList();
    for (Iterator iter = adapter.allItems.iterator(); iter
        .hasNext();)
    {
      User item = (User) iter.next();
      String type = item.getGroup();

      // An empty constraint keeps every user; otherwise the group must equal it ignoring case, so
      // filtering by "leave" keeps LEAVE users.
      if (constraint.toString().isEmpty())
        filterList.add(item);
      else if (type.equalsIgnoreCase(constraint.toString()))
        filterList.add(item);
    }

    results.count = filterList.size();
    results.values = filterList;

    return results;
  }

  @Override
  protected void publishResults(CharSequence constraint,
      Filter.FilterResults results)
  {
    adapter.items = (List) results.values;
    adapter.setAnimating(false);
    // Check marks are dropped because indexes in the new list refer to other users.
    adapter.resetChecked();
    adapter.notifyDataSetChanged();
  }
}
