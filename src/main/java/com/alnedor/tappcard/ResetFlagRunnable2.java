package com.alnedor.tappcard;

class ResetFlagRunnable2 implements Runnable {
    final MenuAdapter owner;


    ResetFlagRunnable2(MenuAdapter adapter) {
        owner = adapter;
    }


    @Override
    public void run() {
        owner.busy = false;
    }
}
