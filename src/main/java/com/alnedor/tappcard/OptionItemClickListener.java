/*
 * Makes the tapped row the single selection in the popup's OptionListAdapter. It then redraws the
 * list so the marker icon moves to that row.
 */
package com.alnedor.tappcard;

import android.view.View;
import android.widget.AdapterView;

class OptionItemClickListener implements AdapterView.OnItemClickListener {

    final SelectionPopupWindow popup;

    OptionItemClickListener(SelectionPopupWindow parentPopup) {
        popup = parentPopup;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        ((OptionListAdapter) adapterView.getAdapter()).setSelectedPosition(pos);
        ((OptionListAdapter) adapterView.getAdapter()).notifyDataSetChanged();
    }
}
