package com.alnedor.tappcard;

class ClickLockReset implements Runnable {

    final PopupButtonClickListener2 owner;

    ClickLockReset(PopupButtonClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Re-enables the popup button 500 ms after it opened the login popup.
        owner.activity.popupBusy = false;
    }
}
