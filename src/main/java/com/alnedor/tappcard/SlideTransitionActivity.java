/*
 * Base activity that picks slide transitions from the int extra named animation, with 1 as the
 * default. Value 1 slides in from the right on create and 0 from the left, and onPause plays the
 * mirror image so leaving reverses entering. Any other value applies no transition.
 */
package com.alnedor.tappcard;

import android.content.Context;
import android.os.Bundle;

import com.alnedor.nfc.NfcBaseActivity;
import com.alnedor.support.ScreenUtil;

public class SlideTransitionActivity extends NfcBaseActivity {
    protected Context activityContext;
    private int animationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.animationType = getIntent().getIntExtra("animation", 1);
        if (this.animationType == 1) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (this.animationType == 0) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        ScreenUtil.setup(this);
        // Kept so subclasses and their listeners can pass the activity as a Context.
        this.activityContext = this;
    }

    @Override
    protected void onPause() {
        if (this.animationType == 1) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (this.animationType == 0) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        super.onPause();
    }
}
