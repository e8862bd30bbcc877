/*
 * Handles any button of the exit dialog: it stops the application's worker, then exits the app
 * through AlertHelper with true. The button index is not checked.
 */
package com.alnedor.tappcard;

import android.content.DialogInterface;

import com.alnedor.support.AlertHelper;

class ExitConfirmListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ExitConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ApplicationContext) ApplicationContext.getInstance()).stopWorker();
        AlertHelper.exitApp(true);
    }
}
