/*
 * Shows the manager edit hint as a toast on any click; which view was clicked makes no difference.
 */
package com.alnedor.tappcard;

import android.view.View;

import com.alnedor.support.StringResources;

class EditHintClickListener implements View.OnClickListener {

    final MainActivity activity;

    EditHintClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ApplicationContext.showToast(StringResources.getManagerEditHint(MainActivity.appContext));
    }
}
