/*
 * Plain holder for a list row's status, date and time labels, its icon and its divider view.
 */
package com.alnedor.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ListItemHolder {
    public TextView statusView;
    public TextView dateView;
    public TextView timeView;
    public ImageView iconView;
    public View dividerView;
}
