/*
 * Dialog button listener that calls the owning MenuAdapter's requestWithdraw on any press,
 * whatever button index arrives in which.
 */
package com.alnedor.tappcard;

import android.content.DialogInterface;

class WithdrawConfirmListener implements DialogInterface.OnClickListener {
    final MenuAdapter owner;


    WithdrawConfirmListener(MenuAdapter adapter) {
        owner = adapter;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.requestWithdraw();
    }
}
