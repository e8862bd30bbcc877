package com.alnedor.tappcard;

/**
 * Shares pendingLoads with SoundLoadCounterListener. Whichever listener brings the count to
 * exactly 0 closes the dialog, then calls onAllLoaded and showMainScreen, in that order.
 */
class MenuLoadCounterListener implements LoadCompleteListener {

    final MainActivity activity;

    MenuLoadCounterListener(MainActivity activity) {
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
        ApplicationContext.logTrace("MainActivity", "mDataLoadingListener::onLoadComplete");
    }
}
