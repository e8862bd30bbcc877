/*
 * Selection listener that restyles the spinner's selected view each time an item is picked. It
 * sets bold text, takes size and colour from ScaledDimens and ColorResources, and applies vertical
 * centring, a single line and no background.
 */
package com.alnedor.support;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class SpinnerItemStyler implements AdapterView.OnItemSelectedListener {
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The selected item's view must be a TextView; any other view type throws
        // ClassCastException here.
        TextView tv = (TextView) view;
        tv.setTypeface(null, Typeface.BOLD);
        // COMPLEX_UNIT_PX applies the scaled dimension as raw pixels rather than scaled sp units.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getInputBlockEditTextSize());
        tv.setTextColor(ColorResources.getInputEditTextColor(parent.getContext()));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setSingleLine();
        tv.setBackgroundDrawable(null);
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, ScaledDimens.getInstance().getInputBlockHeight());
        lp.gravity = Gravity.CENTER_VERTICAL;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
