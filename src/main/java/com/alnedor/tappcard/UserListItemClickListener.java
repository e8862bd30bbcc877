package com.alnedor.tappcard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alnedor.model.User;

/**
 * Handles a tap on a user-list row. Every tap toggles that row's checked state and refreshes the
 * list. Only in monitoring mode does it also open HistoryUserActivity, passing the tapped User and
 * the MetroObject extra from this activity's intent. Finally it turns the adapter's animation flag
 * off.
 */
class UserListItemClickListener implements AdapterView.OnItemClickListener {
    final UserManagementActivity activity;

    UserListItemClickListener(UserManagementActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, final View view, int position,
                            long id) {

        activity.adapter.toggleChecked(position);
        activity.adapter.notifyDataSetChanged();

        if (activity.isUserMonitoringMode()) {
            Object obj = parent.getItemAtPosition(position);
            if (obj instanceof User) {
                User u = (User) obj;
                ApplicationContext.logTrace("UserManagementActivity", String.format("[index='%s'] name='%s' status='%s'", u.getUuid(), u.getName(), u.getGroup()));

                Intent actIntent = new Intent(activity.activityContext, HistoryUserActivity.class);
                // The MetroObject extra is forwarded unchanged; if the starting intent had none,
                // null is put.
                actIntent.putExtra("MetroObject", (MetroObject) activity.getIntent().getSerializableExtra("MetroObject"));
                actIntent.putExtra("UserObject", u);
                activity.activityContext.startActivity(actIntent);
            }
        }

        if (activity.adapter != null)
            activity.adapter.setAnimating(false);
    }
}
