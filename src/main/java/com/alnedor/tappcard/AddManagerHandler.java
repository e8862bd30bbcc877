/*
 * Turns numbered messages into UI changes on the add-manager activity it holds. dispatchMessage
 * routes by msg.what: 1 fills the form for an existing manager, 2 takes card data or a card
 * verification, and 5 tints the photo option. 32 and 64 put the footer button into a loading
 * state, and 32 also opens a blocking progress dialog. 17 relabels that dialog, 18 handles a login
 * result, 33/34 a register result and 65/66 a modify result. The progressBar and progressDialog
 * fields are created by the loading messages and cleared when a result arrives.
 */
package com.alnedor.tappcard;

import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.alnedor.account.ManagerAuthenticationRequest;
import com.alnedor.account.ManagerModifyTransaction;
import com.alnedor.account.ManagerRegisterRequest;
import com.alnedor.account.ResultCodes;
import com.alnedor.account.SessionManager;
import com.alnedor.model.CardVerify;
import com.alnedor.model.ManagerUser;
import com.alnedor.model.Verify;
import com.alnedor.nfc.CardInfo;
import com.alnedor.support.ColorResources;
import com.alnedor.support.DigestUtil;
import com.alnedor.support.RuntimeLayout;
import com.alnedor.support.StringResources;

class AddManagerHandler extends Handler {
    final AddManagerActivity activity;

    AddManagerHandler(AddManagerActivity activity) {
        this.activity = activity;
    }

    /**
     * An arg1 of 2 puts the activity into edit mode and stores the user; any other value sets mode
     * 1 and leaves the form untouched. In edit mode the title and footer label change, and the
     * first name, email and phone fields are filled, with the email field getting the user's tag.
     * Further work is posted as messages to the same handler, so it runs after this call returns
     * rather than inline.
     */
    private void showUserDetail(int arg1, ManagerUser user) {
        if (arg1 == 2) {
            activity.mode = 2;
            activity.userObject = user;

            activity.titleView.setText(StringResources.getUpdateManagerMenu(activity.activityContext));
            ((TextView) (((ViewGroup) activity.footerButton).getChildAt(0))).setText(StringResources.getUpdateButton(activity.activityContext));

            ((EditText) activity.nameFields[0]).setText(user.getName());
            ((EditText) activity.emailFields[0]).setText(user.getTag());
            ((EditText) activity.phoneFields[0]).setText(user.getPhoneNumber());

            // Each card verification is posted again as message 2 with arg1 15. That tints the
            // card icon without replacing selectedVerify.
            List<Verify> verifies = user.getVerifies();
            if (verifies != null) {
                for (Verify v : verifies) {
                    if (v instanceof CardVerify) {

                        Message msg2 = activity.handler.obtainMessage();
                        msg2.what = 2;
                        msg2.obj = v;
                        msg2.arg1 = 15;
                        activity.handler.sendMessage(msg2);
                    }
                }
            }

            // A non-empty memo is posted as message 5, which only tints the third option icon and
            // logs the value. A null or empty memo posts nothing.
            String filePath = user.getMemo();
            if (filePath != null && !filePath.isEmpty()) {
                Message msg = activity.handler.obtainMessage();
                msg.what = 5;
                msg.obj = filePath;
                activity.handler.sendMessage(msg);
            }
        } else {
            activity.mode = 1;
        }
    }

    /**
     * The icon is tinted only when obj is non-null and exactly three option buttons exist;
     * otherwise nothing happens. ORing in 0xff000000 forces the colour fully opaque before the
     * MULTIPLY filter is applied.
     */
    private void applyPhotoTint(Object obj) {
        if (obj != null) {
            if (activity.optionButtons != null && activity.optionButtons.length == 3) {
                ((ImageView) (((ViewGroup) activity.optionButtons[2]).getChildAt(0))).setColorFilter(0xff000000 | ColorResources.getVerifyIconSelectColor(activity.activityContext), PorterDuff.Mode.MULTIPLY);
                ApplicationContext.logTrace("AddManagerActivity", String.valueOf(obj));
            }

        }
    }

    /**
     * Message 2 carries two kinds of input. A CardInfo becomes the new selectedVerify: the number,
     * expiry year and expiry month are joined with no separator, hashed with SHA-512 and stored as
     * Base64, so only the digest is kept. For example, fields "A", "B", "C" are hashed as "ABC". A
     * Verify with arg1 15, as posted by showUserDetail, only tints the first option icon. arg2 is
     * not read.
     */
    private void handleCardData(Object obj, int arg1, int arg2) {
        if (obj != null) {
            if (obj instanceof CardInfo) {
                String plainMsg = String.format("%s%s%s", ((CardInfo) obj).cardNumber, ((CardInfo) obj).expiryYear, ((CardInfo) obj).expiryMonth);

                String shaBase64Msg = DigestUtil.sha512Base64(plainMsg);

                activity.selectedVerify = new CardVerify(null);
                ((CardVerify) activity.selectedVerify).setValue(shaBase64Msg);

                if (activity.optionButtons != null) {
                    ((ImageView) (((ViewGroup) activity.optionButtons[0]).getChildAt(0))).setColorFilter(0xff000000 | ColorResources.getVerifyIconSelectColor(activity.activityContext), PorterDuff.Mode.MULTIPLY);
                }
            } else if (obj instanceof Verify) {
                if (arg1 == 15) {
                    if (activity.optionButtons != null) {
                        ((ImageView) (((ViewGroup) activity.optionButtons[0]).getChildAt(0))).setColorFilter(0xff000000 | ColorResources.getVerifyIconSelectColor(activity.activityContext), PorterDuff.Mode.MULTIPLY);
                    }
                }
            }

            // Any non-null obj closes a showing TouchCardPopup, whether or not anything was set or
            // tinted above.
            if (AddManagerActivity.popupWindow != null && AddManagerActivity.popupWindow.isShowing()
                    && AddManagerActivity.popupWindow instanceof TouchCardPopup) {
                ((TouchCardPopup) AddManagerActivity.popupWindow).animateOut(null);
            }
        }
    }

    /**
     * Handles the modify result for messages 65 and 66. It first restores the footer button from
     * the state that showLoadingState built. Then, in AppConstants.mode 0, it expects obj to be
     * either a String or a ManagerModifyTransaction.
     */
    private void onTransactionComplete(Object obj) {
        boolean pending = false;
        activity.footerButton.setEnabled(true);
        ((ViewGroup) activity.footerButton).getChildAt(0).setVisibility(View.VISIBLE);
        if (activity.progressBar != null) {
            ((ViewGroup) activity.footerButton).removeView(activity.progressBar);
            activity.progressBar = null;
        }

        // Results are handled only in AppConstants.mode 0. A String result is error text and is shown
        // as a toast.
        if (obj != null && AppConstants.mode == 0) {
            if (obj instanceof String) {
                ApplicationContext.showToast((String) obj);
            } else {
                ManagerModifyTransaction result = (ManagerModifyTransaction) obj;
                if (result.isSuccess()) {

                    // On the success code, the session's cached name is refreshed if the edited
                    // manager is the logged-in one, so the shown name follows the edit.
                    if (result.getResultCode().equalsIgnoreCase(ResultCodes.successCode)) {

                        ManagerUser mng = (ManagerUser) result.getParam();
                        if (mng.isLoginManager(SessionManager.getInstance().getManagerIndex())) {
                            SessionManager.getInstance().setManagerName(mng.getName());
                        }

                        // 사용자 설정 완료한 경우
                        activity.setResult(0);
                    } else if (result.getResultCode().equalsIgnoreCase(ResultCodes.sessionExpiredCode)) {
                        // An expired session with the session manager enabled sends a new request
                        // through sendRequest and sets pending, so the dialog below stays open
                        // during that request. The server message is shown as a toast for every
                        // result where isSuccess is true, whatever its code.
                        if (SessionManager.getInstance().isEnabled()) {
                            AddManagerActivity.sendRequest(activity.handler, activity.resultListener, null, null);
                            pending = true;
                        }
                    }

                    ApplicationContext.showToast(result.getResultMessage());
                }
            }
        }

        // The dialog is dismissed and the field nulled unless a retry is pending; the null lets a
        // later message 32 create a fresh dialog.
        if (!pending && activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }

    /**
     * This is the message 64 path: it reuses showLoadingState but does not open the progress
     * dialog that message 32 adds.
     */
    private void showLoading(Object obj) {
        showLoadingState(obj);
    }

    /**
     * The dialog is closed before the result is read, so no spinner remains on any outcome. Only a
     * successful authentication with the success code goes on to saveNewUser; other codes show the
     * server message, and a result whose isSuccess is false is passed over silently. Unlike the
     * register and modify paths, this path does not check AppConstants.mode.
     */
    private void onLoginResult(Object object) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }

        if (object != null) {
            if (object instanceof String) {
                ApplicationContext.showToast((String) object);
            } else {
                ManagerAuthenticationRequest res = (ManagerAuthenticationRequest) object;
                if (res.isSuccess()) {
                    if (res.getResultCode().equalsIgnoreCase(ResultCodes.successCode)) {
                        // successful
                        activity.saveNewUser();
                    } else {
                        ApplicationContext.showToast(res.getResultMessage());
                    }
                }
            }
        }
    }

    /**
     * progressDialog must already exist, so message 17 has to arrive after message 32 creates the
     * dialog and before a result clears it.
     */
    private void updateProgressMessage(Object obj) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.setMessage(StringResources.getLoginProgressMessage(activity.activityContext));
        }
    }

    /**
     * Follows the same flow as onTransactionComplete, for a ManagerRegisterRequest: restore the
     * footer, show a String as a toast, and retry through sendRequest on an expired session,
     * keeping the dialog while that retry is pending. The success code triggers nothing beyond the
     * toast.
     */
    private void onRegisterResult(Object obj) {
        boolean pending = false;
        activity.footerButton.setEnabled(true);
        ((ViewGroup) activity.footerButton).getChildAt(0).setVisibility(View.VISIBLE);
        if (activity.progressBar != null) {
            ((ViewGroup) activity.footerButton).removeView(activity.progressBar);
            activity.progressBar = null;
        }

        if (obj != null && AppConstants.mode == 0) {
            if (obj instanceof String) {
                ApplicationContext.showToast((String) obj);
            } else {
                ManagerRegisterRequest res = (ManagerRegisterRequest) obj;
                if (res.isSuccess()) {
                    if (res.getResultCode().equalsIgnoreCase(ResultCodes.successCode)) {
                        // successful
                    } else if (res.getResultCode().equalsIgnoreCase(ResultCodes.sessionExpiredCode)) {
                        if (SessionManager.getInstance().isEnabled()) {
                            AddManagerActivity.sendRequest(activity.handler, activity.resultListener, null, null);
                            pending = true;
                        }
                    }
                    ApplicationContext.showToast(res.getResultMessage());
                }
            }
        }

        if (!pending && activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }

    /**
     * Disables the footer button and hides its label while a request runs. A progress bar is added
     * only when none exists, so repeated loading messages do not stack bars. The result handlers
     * remove the bar and reset the field.
     */
    private void showLoadingState(Object obj) {
        activity.footerButton.setEnabled(false);
        ((ViewGroup) activity.footerButton).getChildAt(0).setVisibility(View.INVISIBLE);
        if (activity.progressBar == null) {
            activity.progressBar = RuntimeLayout.addProgressBar(activity.footerButton);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {

        // Codes that are not listed skip the switch. super.dispatchMessage still runs for every
        // message, passing it on to any callback or handleMessage as Handler normally does.
        switch (msg.what) {
            case 1: {       // modify
                showUserDetail(msg.arg1, (ManagerUser) msg.obj);
                break;
            }
            case 2: {
                handleCardData(msg.obj, msg.arg1, msg.arg2);
                break;
            }
            case 5: {
                applyPhotoTint(msg.obj);
                break;
            }
            case 64: {
                showLoading(msg.obj);
                break;
            }
            case 65:
            case 66: {
                onTransactionComplete(msg.obj);
                break;
            }
            case 17: {
                updateProgressMessage(msg.obj);
                break;
            }
            case 18: {
                onLoginResult(msg.obj);
                break;
            }
            case 32: {

                // Message 32 opens a spinner that back and outside touches cannot cancel; only the
                // result handlers dismiss it.
                activity.progressDialog = new ProgressDialog(activity.activityContext);
                activity.progressDialog.setMessage(StringResources.getManagerAddProgressMessage(activity.activityContext));
                activity.progressDialog.setIndeterminate(true);
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.setCanceledOnTouchOutside(false);
                activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                activity.progressDialog.show();

                showLoadingState(msg.obj);
                break;
            }
            case 33:
            case 34: {
                onRegisterResult(msg.obj);
                break;
            }
        }
        super.dispatchMessage(msg);
    }
}
