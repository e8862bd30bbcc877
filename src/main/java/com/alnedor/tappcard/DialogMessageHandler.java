/*
 * Runs UI work for a MenuAdapter on this handler's thread, chosen by message code. Codes 64 and 80
 * open a blocking spinner dialog, for group-type loading and franchise deletion. Codes 66 and 82
 * close it, and the other codes hand msg.obj to the adapter's result or progress methods. Opening
 * and closing share the adapter's single progressDialog field, so each open should be followed by
 * a close; the null check makes a repeated close harmless.
 */
package com.alnedor.tappcard;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

class DialogMessageHandler extends Handler {
    /**
     * The adapter whose context, progressDialog field and handler methods every case uses.
     */
    final MenuAdapter owner;


    DialogMessageHandler(MenuAdapter adapter) {
        owner = adapter;
    }


    @Override
    public void dispatchMessage(Message msg) {
        // Codes with no case here reach only the default dispatch at the end.
        switch (msg.what) {
            case 0x0040: // 64
                // Overwrites any earlier dialog reference without dismissing that dialog first.
                owner.progressDialog = new ProgressDialog(owner.context);
                owner.progressDialog.setMessage(com.alnedor.support.StringResources.getGroupTypeProgressMessage(owner.context));
                owner.progressDialog.setIndeterminate(true);
                // Neither the back key nor a touch outside removes it, so the spinner stays until
                // a close message dismisses it.
                owner.progressDialog.setCancelable(false);
                owner.progressDialog.setCanceledOnTouchOutside(false);
                owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                owner.progressDialog.show();
                break;
            case 0x0041: // 65
                owner.handleGroupTypeResult(msg.obj);
                break;
            case 0x0042: // 66
                // Clearing the field after dismiss makes a second close a no-op and lets the next
                // open start fresh.
                if (owner.progressDialog != null) {
                owner.progressDialog.dismiss();
                owner.progressDialog = null;
                }
                break;
            case 0x0011: // 17
                owner.updateProgress(msg.obj);
                break;
            case 0x0012: // 18
                owner.handleLoginResult(msg.obj);
                break;
            case 0x0050: // 80
                owner.progressDialog = new ProgressDialog(owner.context);
                owner.progressDialog.setMessage(com.alnedor.support.StringResources.getFranchiseDeleteProgressMessage(owner.context));
                owner.progressDialog.setIndeterminate(true);
                owner.progressDialog.setCancelable(false);
                owner.progressDialog.setCanceledOnTouchOutside(false);
                owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                owner.progressDialog.show();
                break;
            case 0x0051: // 81
                owner.handleWithdrawResult(msg.obj);
                break;
            case 0x0052: // 82
                // Same close steps as code 66, here for the delete spinner opened by code 80.
                if (owner.progressDialog != null) {
                owner.progressDialog.dismiss();
                owner.progressDialog = null;
                }
                break;
        }
        // Every message, handled above or not, still goes through Handler's normal dispatch, so a
        // posted callback or a handleMessage override also sees it.
        super.dispatchMessage(msg);
    }
}
