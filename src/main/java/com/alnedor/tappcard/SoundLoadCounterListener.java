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
        ((MainActivity)activity).pendingLoads--;
        if (((MainActivity)activity).pendingLoads == 0) {
            ((MainActivity)activity).sessionReady = true;
            if (((MainActivity)activity).progressDialog != null) {
                ((MainActivity)activity).progressDialog.dismiss();
                ((MainActivity)activity).progressDialog = null;
            }
            ((MainActivity)activity).onAllLoaded();
            ((MainActivity)activity).showMainScreen();
        }
        // Logged on every call, not just the last one.
        ApplicationContext.logTrace("MainActivity", "mSoundLoadingListener::onLoadComplete");
    }
}
