package com.alnedor.tappcard;

/**
 * Clears clickLocked so the add-user buttons respond again.
 */
class AddUserEnableRunnable implements Runnable {
    final AddUserClickListener owner;

    AddUserEnableRunnable(AddUserClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.clickLocked = false;
    }
}
