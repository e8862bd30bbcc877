/*
 * Counts down MainActivity.pendingLoads as the menu loader finishes. At exactly 0 it marks the
 * session ready, closes the dialog, calls onAllLoaded and shows the main screen. A count that has
 * gone below 0 never reaches 0 again: with 2 pending, the calls give 1, then 0 (finish), and a
 * third call gives -1. The trace line is written on every call.
 */
package com.alnedor.tappcard;

class MenuLoadCounterListener implements LoadCompleteListener {

    final MainActivity activity;

    MenuLoadCounterListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadComplete() {
        activity.pendingLoads--;
        if (activity.pendingLoads == 0) {
            activity.sessionReady = true;
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            activity.onAllLoaded();
            activity.showMainScreen();
        }
        ApplicationContext.logTrace("MainActivity", "mDataLoadingListener::onLoadComplete");
    }
}
