package com.alnedor.tappcard;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final MenuAdapter owner;


    DialogClickListener(MenuAdapter adapter) {
        owner = adapter;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.requestLogout();
    }
}
