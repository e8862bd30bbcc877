/*
 * Clicks MainActivity's static hidden button when one is set, then sets popupReady to true either
 * way, so the flag is set even with no button.
 */
package com.alnedor.tappcard;

class DelayedClickRunnable implements Runnable {

    final MainActivity activity;

    DelayedClickRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (null != MainActivity.sHiddenButton) {
            MainActivity.sHiddenButton.performClick();
        }
        activity.popupReady = true;
    }
}
