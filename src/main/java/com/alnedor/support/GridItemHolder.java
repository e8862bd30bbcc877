package com.alnedor.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class GridItemHolder {
    public ImageView avatarView;
    public View container;
    public ImageView badgeView;
    public TextView nameView;
    public View divider;
    public View footerView;
    public TextView summaryView;
}
