/*
 * Clears the owning MenuAdapter's busy flag whenever it runs, on whichever thread runs it.
 */
package com.alnedor.tappcard;

class MenuBusyResetRunnable implements Runnable {
    final MenuAdapter owner;


    MenuBusyResetRunnable(MenuAdapter adapter) {
        owner = adapter;
    }


    @Override
    public void run() {
        owner.busy = false;
    }
}
