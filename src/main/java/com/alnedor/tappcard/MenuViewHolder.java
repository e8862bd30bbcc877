/*
 * Caches a popup menu row's layout, icon and label views so PopupMenuAdapter.getView can refill
 * recycled rows without rebuilding them.
 */
package com.alnedor.tappcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MenuViewHolder {
    final PopupMenuAdapter adapter;

    View        row;
    ImageView   icon;
    TextView    label;
    
    MenuViewHolder(PopupMenuAdapter adapter) {
        this.adapter = adapter;
    }
    
}
