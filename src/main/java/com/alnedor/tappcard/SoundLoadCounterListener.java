/*
 * Counts down MainActivity.pendingLoads for the sound loader. On reaching exactly 0 it sets
 * sessionReady, then closes and clears the dialog. It calls onAllLoaded before showMainScreen. The
 * trace line is written on every call, not only the last.
 */
package com.alnedor.tappcard;

/**
 * Same countdown as MenuLoadCounterListener. Whichever listener hits 0 finishes startup.
 */
class SoundLoadCounterListener implements LoadCompleteListener {

    final MainActivity activity;

    SoundLoadCounterListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadComplete() {
        // The counter is shared with the menu listener: with 2 pending, sounds finishing then menu
        // finishing gives 1 and then 0, so the menu call does the finishing steps.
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
        ApplicationContext.logTrace("MainActivity", "mSoundLoadingListener::onLoadComplete");
    }
}
