/*
 * Holds only public, non-final view fields, so the code building the row sets them and any caller
 * may read or replace them; the holder itself does no work.
 */
package com.alnedor.support;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of a row built by RuntimeLayout.createUserRow, kept in the row's tag.
 */
public class UserRowHolder {
    public RelativeLayout lineLayout;
    public RelativeLayout contentPanel;
    public ImageView avatar;
    public ImageView statusIcon;
    public ImageView textEmphasisIcon;
    public TextView nameText;
    public TextView phoneText;
    public TextView detailText;
    public TextView dateText;
    public TextView timeText;
    public LinearLayout iconRow;
    public RelativeLayout actionArea;
    public LinearLayout buttonRow;
}
