package com.alnedor.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ListItemHolder {
    public TextView titleView;
    public TextView subtitleView;
    public TextView detailView;
    public ImageView iconView;
    public View rootView;
}
