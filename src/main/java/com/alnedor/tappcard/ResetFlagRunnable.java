/*
 * When run, clears the busy flag on the activity of the AddManagerClickListener it was created
 * with.
 */
package com.alnedor.tappcard;

class ResetFlagRunnable implements Runnable {

    final AddManagerClickListener owner;

    ResetFlagRunnable(AddManagerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.busy = false;
    }


}
