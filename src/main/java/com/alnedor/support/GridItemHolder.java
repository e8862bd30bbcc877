package com.alnedor.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class GridItemHolder {
    public View avatarView;
    public View container;
    public ImageView badgeView;
    public TextView nameView;
    public ImageView iconView;
    public View footerView;
    public TextView summaryView;
}
