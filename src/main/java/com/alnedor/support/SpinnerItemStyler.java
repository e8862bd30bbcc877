package com.alnedor.support;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class SpinnerItemStyler implements AdapterView.OnItemSelectedListener {
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        TextView tv = (TextView) view;
        tv.setTypeface(null, Typeface.BOLD);
        tv.setTextSize(0, ScaledDimens.getInstance().getInputBlockEditTextSize());
        tv.setTextColor(ColorResources.getInputEditTextColor(parent.getContext()));
        tv.setGravity(16);
        tv.setSingleLine();
        tv.setBackgroundDrawable(null);
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(-1, ScaledDimens.getInstance().getInputBlockHeight());
        lp.gravity = 16;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
