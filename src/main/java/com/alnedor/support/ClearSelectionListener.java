/*
 * Click handler that clears the list's selection by passing -1 to the MenuAdapter's select, then
 * notifies the adapter so the rows are redrawn with no selected item.
 */
package com.alnedor.support;

import android.view.View;
import android.widget.ListView;

import com.alnedor.tappcard.MenuAdapter;

/**
 * The list's adapter must be a MenuAdapter, or both casts in onClick throw ClassCastException.
 */
class ClearSelectionListener implements View.OnClickListener {
    private final ListView listView;
    ClearSelectionListener(ListView listView) { this.listView = listView; }
    @Override
    public void onClick(View v) {
        ((MenuAdapter) listView.getAdapter()).select(-1);
        ((MenuAdapter) listView.getAdapter()).notifyDataSetChanged();
    }
}
