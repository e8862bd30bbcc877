/*
 * Public, mutable view fields of a menu row; nothing in this class creates or fills them.
 */
package com.alnedor.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuRowHolder {
    public ImageView iconView;
    public View container;
    public ImageView indicatorView;
    public TextView nameView;
    public View selectorView;
    public View headerView;
    public TextView headerText;
}
