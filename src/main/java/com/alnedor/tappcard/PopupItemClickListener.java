/*
 * Item click listener for the enrollment screen's dropdown. It logs the tapped position under the
 * FranciseEnrollmentActivity tag and takes no other action.
 */
package com.alnedor.tappcard;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {

    final FranciseEnrollmentActivity activity;

    PopupItemClickListener(FranciseEnrollmentActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        ApplicationContext.logTrace("FranciseEnrollmentActivity", "mPopupMenuItemClickListener : " + pos);
    }
}
