package com.alnedor.tappcard;

import android.view.View;
import android.widget.AdapterView;

/**
 * Only logs the position of a tapped dropdown row; no screen state changes, so picking any row has
 * no visible effect.
 */
class AddManagerPopupItemClickListener implements AdapterView.OnItemClickListener {
    final AddManagerActivity activity;

    AddManagerPopupItemClickListener(AddManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        ApplicationContext.logTrace("AddManagerActivity", "mPopupMenuItemClickListener : " + position);
    }
}
