package com.alnedor.tappcard;

import android.view.View;

import com.alnedor.support.StringResources;

class LogButtonClickListener implements View.OnClickListener {

    final MainActivity activity;

    LogButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Shows a hint only. Nothing is edited on this click.
        ApplicationContext.showToast(StringResources.getManagerEditHint(MainActivity.appContext));
    }
}
