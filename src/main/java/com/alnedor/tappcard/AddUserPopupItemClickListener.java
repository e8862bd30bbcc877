/*
 * Item-click listener for the activity's dropdown list; a click only writes its position to the
 * trace log and triggers nothing else.
 */
package com.alnedor.tappcard;

import android.view.View;
import android.widget.AdapterView;

class AddUserPopupItemClickListener implements AdapterView.OnItemClickListener {
    final AddUserActivity activity;

    AddUserPopupItemClickListener(AddUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ApplicationContext.logTrace("AddUserActivity", "mPopupMenuItemClickListener : " + position);
    }
}
