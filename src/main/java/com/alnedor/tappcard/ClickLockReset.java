/*
 * Clears MainActivity.popupBusy through the listener's activity, which ends the 500 ms click lock
 * that LoginPopupClickListener sets.
 */
package com.alnedor.tappcard;

class ClickLockReset implements Runnable {

    final LoginPopupClickListener owner;

    ClickLockReset(LoginPopupClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.popupBusy = false;
    }
}
