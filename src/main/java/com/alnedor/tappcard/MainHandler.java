/*
 * Main-thread dispatcher for MainActivity: each msg.what code drives one step of manager login,
 * card attendance, group type change or the progress dialog, and every message then reaches the
 * base dispatch. Card reads arrive as CardInfo and are hashed into a CardVerify kept on the
 * activity, then become a login request or an attendance request. Result handlers close the shared
 * progressDialog and TouchCardPopup unless a session-expired response has just sent a new login. A
 * successful login either retries the attendance that needed it or closes the login popup.
 */
package com.alnedor.tappcard;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alnedor.account.AttendanceRegisterTask;
import com.alnedor.account.CompanyModifyRequest;
import com.alnedor.account.ManagerAuthenticationRequest;
import com.alnedor.account.ResultCodes;
import com.alnedor.account.SessionManager;
import com.alnedor.model.CardVerify;
import com.alnedor.model.ManagerUser;
import com.alnedor.model.User;
import com.alnedor.nfc.CardInfo;
import com.alnedor.support.DigestUtil;
import com.alnedor.support.LoginPreferences;
import com.alnedor.support.StringResources;

class MainHandler extends Handler {

    final MainActivity activity;

    MainHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     *  로그인된 관리자 정보를 화면에 출력한다.
     */
    private void showManagerInfo() {
        // The session fields are written to the trace log before they are shown in the drawer
        // header.
        ApplicationContext.logTrace("MainActivity", "Manager name : " + SessionManager.getInstance().getManagerName());
        ApplicationContext.logTrace("MainActivity", "Manager type : " + SessionManager.getInstance().getManagerType());
        ApplicationContext.logTrace("MainActivity", "ACL : " + SessionManager.getInstance().getDecryptedUserEmail());
        ApplicationContext.logTrace("MainActivity", "Login : " + SessionManager.getInstance().getLoginTypeText());

        // Formatting with %s turns a null name into the text null, but the name is shown only when
        // the manager type is set.
        String nameText = String.format("%s", SessionManager.getInstance().getManagerName());
        String typeText = SessionManager.getInstance().getManagerType();
        // The supervisor icon is hidden first and shown again only for type SUPERVISOR, compared
        // ignoring case. A null type also blanks the name.
        activity.drawerHeaderIcon.setVisibility(View.GONE);
        if (null == typeText) {
            activity.drawerHeaderName.setText("");
        } else {
            activity.drawerHeaderName.setText(nameText);
            if ("SUPERVISOR".equalsIgnoreCase(typeText)) {
                activity.drawerHeaderIcon.setVisibility(View.VISIBLE);
            }
        }

        // The text has the form decrypted email (login type), but it stays empty when getUserEmail
        // returns null.
        String aclText = String.format("%s (%s)", SessionManager.getInstance().getDecryptedUserEmail(), SessionManager.getInstance().getLoginTypeText());
        activity.drawerHeaderInfo.setText(SessionManager.getInstance().getUserEmail() == null ? "" : aclText);
   }

    /**
     * Concatenates card number, expiry year and expiry month with no separator and hashes the
     * result to SHA-512 Base64; for example, number N, year Y and month M give the text NYM. The
     * hash goes into a new CardVerify kept in activity.cardVerify. It is then sent in a
     * ManagerUser that carries only that verify. A null or non-CardInfo object does nothing.
     */
    private void processLoginCard(Object object) {
        if (object != null) {
            if (object instanceof CardInfo) {
                String plainMsg = String.format("%s%s%s", ((CardInfo) object).cardNumber, ((CardInfo) object).expiryYear, ((CardInfo) object).expiryMonth);
                String shaBase64Msg = DigestUtil.sha512Base64(plainMsg);

                activity.cardVerify = new CardVerify(null);
                ((CardVerify)activity.cardVerify).setValue(shaBase64Msg);

                ManagerUser userObject = new ManagerUser();
                userObject.addVerify(activity.cardVerify);

                BaseActivity.sendRequest(activity.mainHandler, activity.responseListener, userObject, null);
            }
        }
    }

    /**
     * Hashes the card the same way as a login card and stores the CardVerify on the activity. It
     * then converts the popup's card type code to a type name and calls requestAttendance with
     * null instead of a User. The verify and type name are left in activity fields before that
     * call.
     */
    private void processAttendCard(Object object, int type) {
        if (object != null) {
            if (object instanceof CardInfo) {
                String plainMsg = String.format("%s%s%s", ((CardInfo) object).cardNumber, ((CardInfo) object).expiryYear, ((CardInfo) object).expiryMonth);
                String shaBase64Msg = DigestUtil.sha512Base64(plainMsg);

                activity.cardVerify = new CardVerify(null);
                ((CardVerify)activity.cardVerify).setValue(shaBase64Msg);

                activity.attendanceType = User.codeToTypeName(type);
                activity.requestAttendance(null);
            }
        }
    }

    private void handleGroupTypeResult(Object obj) {
        // Only AppConstants.mode 0 reads the response. Mode 1, any other mode and a null object go
        // straight to the dialog cleanup.
        boolean sessionReopened = false;
        if ((null != obj) && (1 != AppConstants.mode)) {
            if (AppConstants.mode == 0) {
                if (obj instanceof String) {
                    ApplicationContext.showToast((String) obj);
                } else {
                    CompanyModifyRequest response = (CompanyModifyRequest) obj;
                    if (response.isSuccess()) {
                        // A success code has an empty branch, so success only shows the server
                        // message.
                        if (response.getResultCode().equalsIgnoreCase(ResultCodes.successCode)) {
                        } else if (response.getResultCode().equalsIgnoreCase(ResultCodes.sessionExpiredCode)) {
                            if (SessionManager.getInstance().isEnabled()) {
                                // On session expiry with the session enabled, a login request is
                                // sent with this response as its last argument, and the dialog
                                // stays open for it.
                                BaseActivity.sendRequest(activity.mainHandler, activity.responseListener, null, response);
                                sessionReopened = true;
                            }
                        }
                        ApplicationContext.showToast(response.getResultMessage());
                    }
                }
            }
        }
        if (!sessionReopened) {
            if (null != activity.progressDialog) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
        }
    }

    private void handleAttendanceResult(Object obj) {
        // Follows the same mode and session rules as the group type result.
        boolean sessionReopened = false;
        if ((null != obj) && (1 != AppConstants.mode)) {
            if (AppConstants.mode == 0) {
                if (obj instanceof String) {
                    ApplicationContext.showToast((String) obj);
                } else {
                    AttendanceRegisterTask response = (AttendanceRegisterTask) obj;
                    if (response.isSuccess()) {
                        if (response.getResultCode().equalsIgnoreCase(ResultCodes.successCode)) {
                            // On success, an open TouchCardPopup plays its type's sound
                            // before the cleanup below animates it out.
                            if (activity.currentPopup != null) {
                                if (activity.currentPopup.isShowing()) {
                                    if (activity.currentPopup instanceof TouchCardPopup) {
                                        ((TouchCardPopup)activity.currentPopup).playTypeSound();
                                    }
                                }
                            }
                        } else if (response.getResultCode().equalsIgnoreCase(ResultCodes.sessionExpiredCode)) {
                            if (SessionManager.getInstance().isEnabled()) {
                                // The attendance response goes with the login request; on a later
                                // successful login, handleLoginResult retries attendance when the
                                // response's parent is an AttendanceRegisterTask.
                                BaseActivity.sendRequest(activity.mainHandler, activity.responseListener, null, response);
                                sessionReopened = true;
                            }
                        }
                        ApplicationContext.showToast(response.getResultMessage());
                    }
                }
            }
        }
        // Unless a new login is pending, an open TouchCardPopup animates out and the dialog
        // closes, whether the attendance succeeded or failed.
        if (!sessionReopened) {
            if (activity.currentPopup != null) {
                if (activity.currentPopup.isShowing()) {
                    if (activity.currentPopup instanceof TouchCardPopup) {
                        ((TouchCardPopup)activity.currentPopup).animateOut(null);
                    }
                }
            }
            if (null != activity.progressDialog) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
        }
    }

    /**
     * Message 96 starts a non-cancelable attendance spinner that a later 97 or 98 result closes.
     */
    private void showLoadingDialog(Object obj) {
        activity.progressDialog = new ProgressDialog(MainActivity.appContext);
        activity.progressDialog.setMessage(StringResources.getAttendanceProgressMessage(MainActivity.appContext));
        activity.progressDialog.setIndeterminate(true);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.show();
    }

    /**
     * Message 17 reuses a dialog when one exists and changes its text only while it shows.
     * Otherwise it creates a login spinner, so repeated 17s leave a single dialog.
     */
    private void updateLoadingDialog(Object obj) {
        if (null == activity.progressDialog) {
            activity.progressDialog = new ProgressDialog(MainActivity.appContext);
            activity.progressDialog.setMessage(StringResources.getLoginProgressMessage(MainActivity.appContext));
            activity.progressDialog.setIndeterminate(true);
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.setCanceledOnTouchOutside(false);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            activity.progressDialog.show();
        } else {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.setMessage(StringResources.getLoginProgressMessage(MainActivity.appContext));
            }
        }
    }

    private void handleLoginResult(Object obj) {

        // The dialog closes before the response is read, so it closes on every login result. A
        // String becomes a toast, an unsuccessful response shows nothing, and a non-success code
        // shows the server message.
        if (null != activity.progressDialog) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }

        if (null != obj) {
            if (obj instanceof String) {
                ApplicationContext.showToast((String)obj);
            } else {
                ManagerAuthenticationRequest response = (ManagerAuthenticationRequest) obj;
                if (response.isSuccess()) {
                    if (response.getResultCode().equalsIgnoreCase(ResultCodes.successCode)) {
                        // A login sent for an attendance retries that attendance with the User the
                        // attendance request held as its param.
                        if (response.getParent() instanceof AttendanceRegisterTask) {
                            activity.requestAttendance((User)response.getParent().getParam());
                        } else {
                            if (activity.currentPopup != null) {
                                if (activity.currentPopup.isShowing()) {
                                    if (activity.currentPopup instanceof NfcLoginPopupWindow) {
                                        ((NfcLoginPopupWindow)activity.currentPopup).animateZoomInOut(null);

                                        // Credentials are saved only when auto login is on, and
                                        // only from a successful ID login in the NFC popup (a card
                                        // login has none to save).
                                        if (LoginPreferences.getInstance().isAutoLogin() && ((User) response.getParam()).getTag() != null) {
                                            User user = (User) response.getParam();
                                            LoginPreferences.getInstance().setLoginId(user.getTag());
                                            LoginPreferences.getInstance().setLoginPasswd(user.getEncodedValue());
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        ApplicationContext.showToast(response.getResultMessage());
                    }
                }
            }
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Code 64 opens the group type spinner, 65 handles its result and 66 only closes the
        // dialog. Codes 97 and 98 share the attendance result path, and 18 and 19 share the login
        // result path. Codes not listed do nothing in this switch.
        switch (msg.what) {
            case 64:
                activity.progressDialog = new ProgressDialog(MainActivity.appContext);
                activity.progressDialog.setMessage(StringResources.getGroupTypeProgressMessage(MainActivity.appContext));
                activity.progressDialog.setIndeterminate(true);
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.setCanceledOnTouchOutside(false);
                activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                activity.progressDialog.show();
                break;
            case 65:
                handleGroupTypeResult(msg.obj);
                break;
            case 66:
                if (null != activity.progressDialog) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                break;
            case 4:
                processLoginCard(msg.obj);
                break;
            case 3:
                processAttendCard(msg.obj, msg.arg1);
                break;
            case 96:
                showLoadingDialog(msg.obj);
                break;
            case 97:
            case 98:
                handleAttendanceResult(msg.obj);
                break;
            case 8:
                showManagerInfo();
                break;
            case 17:
                updateLoadingDialog(msg.obj);
                break;
            case 18:
            case 19:
                handleLoginResult(msg.obj);
                break;
        }
        // The base dispatch runs after the switch for every code.
        super.dispatchMessage(msg);
    }
}
