/*
 * Plain holder for a row's root view, its icon image and its text label.
 */
package com.alnedor.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {
    public View rootView;
    public ImageView iconView;
    public TextView textView;
}
