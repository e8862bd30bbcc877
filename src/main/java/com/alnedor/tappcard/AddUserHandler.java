/*
 * Drives the add-and-edit-user screen on the UI thread: dispatchMessage switches on Message.what
 * and each branch reads and writes AddUserActivity's fields directly. Loading a user fills the
 * form and queues follow-up card (what 2) and photo (what 5) messages. A card read is hashed into
 * a CardVerify and tints the first option icon. Submit flows swap the submit button's label for a
 * spinner and may add a blocking ProgressDialog, and the result handlers undo both. When
 * SessionManager is enabled, a session-expired code re-sends through AddUserActivity.sendRequest
 * and leaves the dialog up for the retry.
 */
package com.alnedor.tappcard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedor.model.CardVerify;
import com.alnedor.model.User;
import com.alnedor.model.Verify;
import com.alnedor.nfc.CardInfo;
import com.alnedor.account.ManagerAuthenticationRequest;
import com.alnedor.account.MemberRegisterTransaction;
import com.alnedor.account.MemberUpdateTask;
import com.alnedor.account.ResultCodes;
import com.alnedor.account.SessionManager;
import com.alnedor.support.ColorResources;
import com.alnedor.support.DigestUtil;
import com.alnedor.support.RuntimeLayout;
import com.alnedor.support.StringResources;

import java.util.List;

class AddUserHandler extends Handler {
    final AddUserActivity activity;

    /**
     * The implicit no-argument Handler constructor binds to the Looper of the creating thread, so
     * this object must be built on the UI thread for the view changes below to be allowed.
     */
    AddUserHandler(AddUserActivity activity) {
        this.activity = activity;
    }

    // arg1 == 2 puts the screen into edit mode for an existing user
    private void handleUserResult(int arg1, User result) {
        if (arg1 == 2) {
            activity.mode = 2;
            activity.user = result;
            activity.titleView.setText(StringResources.getUpdateUserMenu(activity.activityContext));
            ((TextView) ((ViewGroup) activity.submitButton).getChildAt(0)).setText(StringResources.getUpdateButton(activity.activityContext));
            ((EditText) activity.nameFields[0]).setText(result.getName());
            ((EditText) activity.groupFields[0]).setText(result.getSerialNumber());
            ((EditText) activity.contactFields[0]).setText(result.getPhoneNumber());
            ((EditText) activity.contactFields[1]).setText(result.getRemark());
            ((EditText) activity.contactFields[2]).setText(result.getTag());
            // Each stored CardVerify is queued as what 2 with arg1 15, the combination
            // handleCardData treats as an already registered card. That case tints the card icon
            // without replacing selectedVerify, and it runs only after this method has filled the
            // form.
            List<Verify> list = result.getVerifies();
            if (list != null) {
                for (Verify info : list) {
                    if (info instanceof CardVerify) {
                        Message msg = activity.handler.obtainMessage();
                        msg.what = 2;
                        msg.obj = info;
                        msg.arg1 = 15;
                        activity.handler.sendMessage(msg);
                    }
                }
            }
            // The memo is read as an image path. A non-empty one is queued as what 5, which
            // dispatchMessage routes to applyPhotoColor, while null or empty skips it; both paths
            // return with mode already set to 2.
            String imgPath = result.getMemo();
            if (imgPath != null && !imgPath.isEmpty()) {
                Message msg = activity.handler.obtainMessage();
                msg.what = 5;
                msg.obj = imgPath;
                activity.handler.sendMessage(msg);
                return;
            }
            return;
        }
        // Any arg1 other than 2 leaves the form untouched and marks the screen as adding a new
        // user.
        activity.mode = 1;
    }

    /**
     * Tints the third option icon only for a non-null result when there are exactly three option
     * buttons. The result itself is only logged, as the path of a Uri or as the String itself;
     * other types are not logged.
     */
    private void applyPhotoColor(Object result) {
        int myColor;
        if (result != null && activity.optionButtons != null) {
            ImageView img = null;
            if (activity.optionButtons.length == 3) {
                img = (ImageView) ((ViewGroup) activity.optionButtons[2]).getChildAt(0);
            }
            if (img != null) {
                // ORing with -16777216 (0xFF000000) forces the alpha byte to 0xFF, so the
                // configured color is applied fully opaque whatever alpha the resource returned.
                myColor = -16777216 | ColorResources.getVerifyIconSelectColor(activity.activityContext);
                img.setColorFilter(myColor, PorterDuff.Mode.MULTIPLY);
                if (result instanceof Uri) {
                    ApplicationContext.logTrace("AddUserActivity", ((Uri) result).getPath());
                } else if (result instanceof String) {
                    ApplicationContext.logTrace("AddUserActivity", (String) result);
                }
            }
        }
    }

    /**
     * Handles a card result in one of two ways, then closes a showing TouchCardPopup for any
     * non-null result, even one that matched neither branch; arg2 is unused.
     */
    private void handleCardData(Object result, int arg1, int arg2) {
        String plainMsg;
        String shaBase64Msg;
        int myColor;
        ImageView img;
        if (result != null) {
            if (result instanceof CardInfo) {
                // Only a digest is kept: number, year and month are joined with no separator and
                // hashed with SHA-512 in Base64. For example, number 1111, year 30 and month 12
                // give the input 11113012, and a null field is formatted as the text null.
                plainMsg = String.format("%s%s%s", new Object[]{((CardInfo) result).cardNumber, ((CardInfo) result).expiryYear, ((CardInfo) result).expiryMonth});
                shaBase64Msg = DigestUtil.sha512Base64(plainMsg);
                // A new CardVerify replaces any earlier selectedVerify, so the most recent card
                // read wins.
                activity.selectedVerify = new CardVerify(null);
                ((CardVerify) activity.selectedVerify).setValue(shaBase64Msg);
                if (activity.optionButtons != null) {
                    img = (ImageView) ((ViewGroup) activity.optionButtons[0]).getChildAt(0);
                    myColor = -16777216 | ColorResources.getVerifyIconSelectColor(activity.activityContext);
                    img.setColorFilter(myColor, PorterDuff.Mode.MULTIPLY);
                }
            } else if ((result instanceof Verify) && arg1 == 15 && activity.optionButtons != null) {
                img = (ImageView) ((ViewGroup) activity.optionButtons[0]).getChildAt(0);
                myColor = -16777216 | ColorResources.getVerifyIconSelectColor(activity.activityContext);
                img.setColorFilter(myColor, PorterDuff.Mode.MULTIPLY);
            }
            if (AddUserActivity.popupWindow != null && AddUserActivity.popupWindow.isShowing() && (AddUserActivity.popupWindow instanceof TouchCardPopup)) {
                TouchCardPopup touchCardPopup = (TouchCardPopup) AddUserActivity.popupWindow;
                touchCardPopup.animateOut(null);
            }
        }
    }

    /**
     * Handles what 65 and 66. The submit button is restored in every case, but the result is
     * interpreted only when AppConstants.mode is 0.
     */
    private void handleUpdateDone(Object result) {
        boolean isProcessed = false;
        activity.submitButton.setEnabled(true);
        ((ViewGroup) activity.submitButton).getChildAt(0).setVisibility(View.VISIBLE);
        if (activity.progressBar != null) {
            ((ViewGroup) activity.submitButton).removeView(activity.progressBar);
            activity.progressBar = null;
        }
        if (result != null) {
            // In mode 0 a String result is error text shown as is. Anything else is cast to
            // MemberUpdateTask, and a task whose isSuccess is false shows nothing.
            if (AppConstants.mode == 0) {
                if (result instanceof String) {
                    ApplicationContext.showToast((String) result);
                } else {
                    MemberUpdateTask task = (MemberUpdateTask) result;
                    if (task.isSuccess()) {
                        if (!task.getResultCode().equalsIgnoreCase(ResultCodes.successCode)) {
                            // When SessionManager is enabled, a session-expired code sends a new
                            // request with null extra arguments and marks the message handled, so
                            // the progress dialog below stays open for it. The result message is
                            // still toasted.
                            if (task.getResultCode().equalsIgnoreCase(ResultCodes.sessionExpiredCode) && SessionManager.getInstance().isEnabled()) {
                                AddUserActivity.sendRequest(activity.handler, activity.taskListener, null, null);
                                isProcessed = true;
                            }
                        }
                        ApplicationContext.showToast(task.getResultMessage());
                    }
                }
            }
        }
        // A null result, a mode other than 0 or any unhandled outcome falls through and dismisses
        // the dialog.
        if (isProcessed) {
            return;
        }
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }

    /**
     * Swaps a showing dialog's text for the login progress message. The argument is ignored, and
     * progressDialog must be non-null when what 17 arrives.
     */
    private void updateProgressMessage(Object result) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.setMessage(StringResources.getLoginProgressMessage(activity.activityContext));
        }
    }

    /**
     * The dialog is dismissed first, so every path, including a String error or a null result,
     * ends without it.
     */
    private void handleLoginResult(Object result) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        if (result != null) {
            if (result instanceof String) {
                ApplicationContext.showToast((String) result);
                return;
            }
            ManagerAuthenticationRequest request = (ManagerAuthenticationRequest) result;
            if (request.isSuccess()) {
                // Only a success code continues to activity.saveUser(). Any other code shows the
                // server's message, and isSuccess false shows nothing.
                if (request.getResultCode().equalsIgnoreCase(ResultCodes.successCode)) {
                    activity.saveUser();
                } else {
                    ApplicationContext.showToast(request.getResultMessage());
                }
            }
        }
    }

    private void handleAddResult(Object result) {
        boolean isProcessed = false;
        activity.submitButton.setEnabled(true);
        ((ViewGroup) activity.submitButton).getChildAt(0).setVisibility(View.VISIBLE);
        if (activity.progressBar != null) {
            ((ViewGroup) activity.submitButton).removeView(activity.progressBar);
            activity.progressBar = null;
        }
        if (result != null) {
            // In mode 1 the result is read as a MemberRegisterTransaction whose param is the User.
            // A Korean confirmation with that user's name is toasted without checking any result
            // code.
            if (1 == AppConstants.mode) {
                ApplicationContext.showToast(String.format("%s님이 추가 되었습니다.", new Object[]{((User) ((MemberRegisterTransaction) result).getParam()).getName()}));
            } else if (AppConstants.mode == 0) {
                if (result instanceof String) {
                    ApplicationContext.showToast((String) result);
                } else {
                    MemberRegisterTransaction task = (MemberRegisterTransaction) result;
                    if (task.isSuccess()) {
                        if (!task.getResultCode().equalsIgnoreCase(ResultCodes.successCode)) {
                            // Same retry as in handleUpdateDone: the re-send keeps the progress
                            // dialog open.
                            if (task.getResultCode().equalsIgnoreCase(ResultCodes.sessionExpiredCode) && SessionManager.getInstance().isEnabled()) {
                                AddUserActivity.sendRequest(activity.handler, activity.taskListener, null, null);
                                isProcessed = true;
                            }
                        } else {
                            // After a successful add, a session whose login type is GCMID or
                            // ENROLL is offered the manager screen.
                            String loginType = SessionManager.getInstance().getLoginType();
                            if ("GCMID".equalsIgnoreCase(loginType) || "ENROLL".equalsIgnoreCase(loginType)) {
                                // OK opens AddManagerActivity through GoToManagerDialogListener
                                // and Cancel only closes the alert. The result toast below still
                                // shows.
                                new AlertDialog.Builder(activity.activityContext).setMessage(StringResources.getManagerAddAlert(activity.activityContext)).setPositiveButton(StringResources.getOkButton(activity.activityContext), new GoToManagerDialogListener(this)).setNegativeButton(StringResources.getCancelButton(activity.activityContext), null).show();
                            }
                        }
                        ApplicationContext.showToast(task.getResultMessage());
                    }
                }
            }
        }
        if (isProcessed) {
            return;
        }
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }

    /**
     * INVISIBLE keeps the label's layout space while the spinner shows. The null check means
     * repeated calls before a result add at most one progress bar, and the argument is ignored.
     */
    private void showLoading(Object result) {
        activity.submitButton.setEnabled(false);
        ((ViewGroup) activity.submitButton).getChildAt(0).setVisibility(View.INVISIBLE);
        if (activity.progressBar == null) {
            activity.progressBar = RuntimeLayout.addProgressBar(activity.submitButton);
        }
    }

    /**
     * Button spinner only, without the ProgressDialog that what 32 adds.
     */
    private void startLoading(Object result) {
        showLoading(result);
    }

    @Override
    public void dispatchMessage(Message msg) {
        // What codes: 1 loaded user, 2 card data, 5 photo, 17 progress text, 18 manager
        // authentication result, 32 start with dialog, 33 and 34 add result, 64 start without
        // dialog, 65 and 66 update result. Other codes do nothing here.
        switch (msg.what) {
            case 1:
                handleUserResult(msg.arg1, (User) msg.obj);
                break;
            case 2:
                handleCardData(msg.obj, msg.arg1, msg.arg2);
                break;
            case 5:
                applyPhotoColor(msg.obj);
                break;
            case 17:
                updateProgressMessage(msg.obj);
                break;
            case 18:
                handleLoginResult(msg.obj);
                break;
            case 32:
                // Each what 32 builds a new dialog that back presses and outside touches cannot
                // close, so only a result handler's dismiss ends it.
                activity.progressDialog = new ProgressDialog(activity.activityContext);
                activity.progressDialog.setMessage(StringResources.getUserAddProgressMessage(activity.activityContext));
                activity.progressDialog.setIndeterminate(true);
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.setCanceledOnTouchOutside(false);
                activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                activity.progressDialog.show();
                showLoading(msg.obj);
                break;
            case 33:
            case 34:
                handleAddResult(msg.obj);
                break;
            case 64:
                startLoading(msg.obj);
                break;
            case 65:
            case 66:
                handleUpdateDone(msg.obj);
                break;
        }
        // super.dispatchMessage still runs after the switch, so a Runnable posted to this handler
        // is still delivered.
        super.dispatchMessage(msg);
    }
}
