/*
 * Message handler for the franchise enrollment screen, where each code in dispatchMessage drives
 * one step of loading, registering or updating an organization or attaching a card verification.
 * Server results arrive as message objects, either a String error or a request/result object. They
 * are checked against the result codes and written into the activity's fields, input views,
 * progress dialog and submit button. Some steps post further messages to the activity's handler,
 * so one enrollment result can fan out into a title change and several card-verify updates. The
 * result handlers that check AppConstants.mode read server replies only in mode 0.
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
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import com.alnedor.account.CompanyInfo;
import com.alnedor.account.CompanyModifyRequest;
import com.alnedor.account.CompanyRegisterRequest;
import com.alnedor.account.LicenseState;
import com.alnedor.account.ManagerAuthenticationRequest;
import com.alnedor.account.ResultCodes;
import com.alnedor.account.SessionManager;
import com.alnedor.model.CardVerify;
import com.alnedor.model.ManagerUser;
import com.alnedor.model.OrganizationInfo;
import com.alnedor.model.Verify;
import com.alnedor.nfc.CardInfo;
import com.alnedor.support.ColorResources;
import com.alnedor.support.DigestUtil;
import com.alnedor.support.LoginPreferences;
import com.alnedor.support.RuntimeLayout;
import com.alnedor.support.StringResources;

class FranciseHandler extends Handler {

	final FranciseEnrollmentActivity activity;

	FranciseHandler(FranciseEnrollmentActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only swaps the text of a dialog that is already showing, using the login progress text; the
	 * message object is not read.
	 */
	private void updateProgressMessage(Object msg) {
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.setMessage(StringResources.getLoginProgressMessage(activity.activityContext));
		}
	}

	/**
	 * Builds a fresh spinner dialog that cannot be cancelled on each call and stores it in the
	 * activity, replacing any earlier reference. handleEnrollResult or handleFailure dismiss it
	 * later.
	 */
	private void showProgressDialog(Object msg) {
		
		activity.progressDialog = new ProgressDialog(activity.activityContext);
		activity.progressDialog.setMessage(StringResources.getFranchiseSearchProgressMessage(activity.activityContext));
		activity.progressDialog.setIndeterminate(true);
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.setCanceledOnTouchOutside(false);
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		activity.progressDialog.show();
	}

	/**
	 * Locks the submit button while a request runs: it disables the button, hides the label, and
	 * adds a progress bar only if none is attached, so repeated messages do not stack bars.
	 */
	private void disableButton(Object msg) {
		
		activity.submitButton.setEnabled(false);
		((ViewGroup) activity.submitButton).getChildAt(0).setVisibility(View.INVISIBLE);

		if (activity.progressBar == null) {
			activity.progressBar = RuntimeLayout.addProgressBar(activity.submitButton);
		}
	}

	private void handleDisableView(Object msg) {
		disableButton(msg);
	}

	private void handleRegisterResult(Object msg) {
		
		// Undoes disableButton before the result is even inspected, so a failed or empty reply
		// still frees the button.
		activity.submitButton.setEnabled(true);
		((ViewGroup) activity.submitButton).getChildAt(0).setVisibility(View.VISIBLE);

		if (activity.progressBar != null) {
			((ViewGroup) activity.submitButton).removeView(activity.progressBar);
			activity.progressBar = null;
		}

		if (msg != null) {
			if (1 == AppConstants.mode) {
				ApplicationContext.showToast(String.format("%s이 등록 되었습니다.",
						((OrganizationInfo) ((CompanyRegisterRequest) msg).getParam()).getName()));
			} else if (0 == AppConstants.mode) {
				if (msg instanceof String) {
					ApplicationContext.showToast((String) msg);
				} else {
					CompanyRegisterRequest request = (CompanyRegisterRequest) msg;

					if (request.isSuccess()) {
						
						String code = request.getResultCode();

						// Only the success code starts a session from the extra info and closes
						// the screen with result 1. Any other code leaves the screen open, and the
						// server message is shown in both cases.
						if (code.equalsIgnoreCase(ResultCodes.successCode)) {
							SessionManager.getInstance().setSessionId(request.getExtraInfo());
							
							SessionManager.getInstance().setUserEmail("GENUINE");
							SessionManager.getInstance().setLoginType("ENROLL");
							
							activity.setResult(1);
							activity.onBackPressed();
						}

						ApplicationContext.showToast(request.getResultMessage());
					}
				}
			}
		}
	}

	private void showResult(Object msg) {
		
		// Same button restore and result checks as registration, but a successful modify closes
		// the screen without touching the session.
		activity.submitButton.setEnabled(true);
		((ViewGroup) activity.submitButton).getChildAt(0).setVisibility(View.VISIBLE);

		if (activity.progressBar != null) {
			
			((ViewGroup) activity.submitButton).removeView(activity.progressBar);
			activity.progressBar = null;
		}

		if (msg != null) {
			
			if (1 == AppConstants.mode) {
				ApplicationContext.showToast(String.format("%s이 수정 되었습니다.",
						((OrganizationInfo) ((CompanyRegisterRequest) msg).getParam()).getName()));
			} else if (0 == AppConstants.mode) {
				if (msg instanceof String) {
					ApplicationContext.showToast((String) msg);
				} else {
					CompanyModifyRequest request = (CompanyModifyRequest) msg;

					if (request.isSuccess()) {

						String code = request.getResultCode();

						if (code.equalsIgnoreCase(ResultCodes.successCode)) {
							
							activity.setResult(1);
							activity.onBackPressed();
						}

						ApplicationContext.showToast(request.getResultMessage());
					}
				}
			}
		}
	}

	private void handleEnrollResult(Object msg) {
		
		// Stays false unless a re-authentication request was sent. While it is true the progress
		// dialog stays open, because that request's reply, handled by message 18, dismisses it and
		// reloads the enrollment.
		boolean loaded = false;

		if (msg != null) {
			if (1 == AppConstants.mode) {
				// nothing
			} else if (0 == AppConstants.mode) {
				
				if (msg instanceof String) {
					ApplicationContext.showToast((String) msg);
				} else {
					CompanyInfo request = (CompanyInfo) msg;

					if (request.isSuccess()) {
						
						String code = request.getResultCode();

						if (code.equalsIgnoreCase(ResultCodes.successCode)) {
							
							// The license status is recorded first, because isFirstOrTrial below
							// reads it to decide whether there is an existing record to show for
							// editing.
							activity.enrollmentType = request.getStatus();
							
							if (!activity.isFirstOrTrial()) {
								
								// Message 1 with arg1 2 makes updateStepLabel switch the title and
								// button label to the update wording.
								Message statusMsg = activity.handler.obtainMessage();
								statusMsg.what = 1;
								statusMsg.arg1 = 2;
								activity.handler.sendMessage(statusMsg);

								ManagerUser manager = request.getManager();
								
								if (manager != null) {
									
									List<Verify> list = manager.getVerifies();
									
									if (list != null) {
										
										for (Verify verify : list) {
											if (verify instanceof CardVerify) {
												
												// Each stored card verification is posted as message
												// 2 with arg1 15, which processSignedMessage answers
												// by tinting the card option icon.
												Message verfiyMsg = activity.handler.obtainMessage();
												verfiyMsg.what = 2;
												verfiyMsg.obj = verify;
												verfiyMsg.arg1 = 15;
												activity.handler.sendMessage(verfiyMsg);
											}
										}
									}
								}

								String name = request.getName();

								((EditText) activity.inputFields[0]).setText(name);

								String number = request.getNumber();

								((EditText) activity.inputFields[1]).setText(number);

								String address = request.getAddress();

								((EditText) activity.inputFields[2]).setText(address);

								LoginPreferences.getInstance().setGroupType(request.getType());

								String[] types = StringResources.getGroupTypes(activity.activityContext);
								String type = OrganizationInfo.resolveTypeName(activity.activityContext, request.getType());
								// Picks the last entry whose text equals the resolved type name,
								// ignoring case, and falls back to index 0 when nothing matches.
								// For example, with types {"A", "B"} and name "b", pos becomes 1.
								int pos = 0;

								for (int i = 0; i < types.length; ++i) {
									if (types[i].equalsIgnoreCase(type)) {
										pos = i;
									}
								}

								((Spinner) activity.spinnerFields[0]).setSelection(pos);
							}
						} else if (code.equalsIgnoreCase(ResultCodes.sessionExpiredCode)) {
							
							// A fresh manager authentication request is sent only if the session
							// manager is enabled; otherwise the expired session just ends with the
							// toast below.
							if (SessionManager.getInstance().isEnabled()) {

								FranciseEnrollmentActivity.sendRequest(activity.handler,
										activity.taskListener, null, null);
								loaded = true;
							}
						} else if (code.equalsIgnoreCase(ResultCodes.accessDeniedCode)) {
							
							// Access denied and unrecognised codes count as a first enrollment,
							// and a server error counts as a trial.
							activity.enrollmentType = LicenseState.FIRST;
						} else if (code.equalsIgnoreCase(ResultCodes.serverErrorCode)) {
							
							activity.enrollmentType = LicenseState.TRIAL;

						} else {
							
							activity.enrollmentType = LicenseState.FIRST;
						}

						ApplicationContext.showToast(request.getResultMessage());
					}
				}
			}
		}

		if (!loaded) {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
		}
	}

	/**
	 * Handles the reply to a manager authentication request. It closes the dialog first, reloads
	 * the enrollment on a success code, and sets the license state for denied or server-error
	 * codes the same way handleEnrollResult does.
	 */
	private void handleFailure(Object msg) {
		
		if (activity.progressDialog != null) {
			
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}

		if (msg != null) {
			
			if (msg instanceof String) {
				ApplicationContext.showToast((String) msg);
			} else {
				ManagerAuthenticationRequest request = (ManagerAuthenticationRequest) msg;

				if (request.isSuccess()) {
					String code = request.getResultCode();

					if (code.equalsIgnoreCase(ResultCodes.successCode)) {
						
						activity.loadEnrollment();
					} else if (code.equalsIgnoreCase(ResultCodes.accessDeniedCode)) {
						
						activity.enrollmentType = LicenseState.FIRST;
					} else if (code.equalsIgnoreCase(ResultCodes.serverErrorCode)) {
						
						activity.enrollmentType = LicenseState.TRIAL;
					} else {
						
						ApplicationContext.showToast(request.getResultMessage());
					}
				}
			}
		}
	}

	private void processSignedMessage(Object msg, int verifyType, int categoryCode) {
		
		if (msg != null) {
			
			if (msg instanceof CardInfo) {
				
				// Number, expiry year and expiry month are joined with no separator, so "1234",
				// "27" and "05" give "12342705". Only the SHA-512 Base64 digest of that string is
				// kept in the new CardVerify.
				String plainMsg = String.format("%s%s%s", 
						((CardInfo) msg).cardNumber, 
						((CardInfo) msg).expiryYear, 
						((CardInfo) msg).expiryMonth);

				String shaBase64Msg = DigestUtil.sha512Base64(plainMsg);

				activity.selectedVerify = new CardVerify(null);
				((CardVerify) activity.selectedVerify).setValue(shaBase64Msg);
				
				// OR-ing 0xFF000000 forces full alpha on the theme color before it is multiplied
				// into the card option icon.
				if (activity.optionFields != null) {
					
					((ImageView) ((ViewGroup) activity.optionFields[0]).getChildAt(0))
							.setColorFilter(0xFF000000 | ColorResources.getVerifyIconSelectColor(activity.activityContext),
									PorterDuff.Mode.MULTIPLY);
				}
				
			} else if (msg instanceof Verify) {
				
				// A stored Verify only tints the icon when the operation code is 15, the value
				// sent for saved card verifications, and it leaves selectedVerify unchanged.
				if (verifyType == 15) {
					
					if (activity.optionFields != null) {
						
						((ImageView) ((ViewGroup) activity.optionFields[0]).getChildAt(0))
								.setColorFilter(0xFF000000 | ColorResources.getVerifyIconSelectColor(activity.activityContext),
										PorterDuff.Mode.MULTIPLY);
					}
				}
			}

			// In either case a showing TouchCardPopup is animated out, so a card read closes the
			// touch prompt.
			if (FranciseEnrollmentActivity.popupWindow != null 
					&& FranciseEnrollmentActivity.popupWindow.isShowing()) {
				
				if (FranciseEnrollmentActivity.popupWindow instanceof TouchCardPopup) {
					((TouchCardPopup) FranciseEnrollmentActivity.popupWindow).animateOut(null);
				}
			}
		}
	}

	@Override
	public void dispatchMessage(Message msg) {
		
		switch (msg.what) {

		/**
		 * ([arg1] position)
		 */
		case 1:
			
			updateStepLabel(msg.arg1);
			break;

		/**
		 * ([obj] card info or verify, [arg1] verify operation)
		 */
		case 2:
			processSignedMessage(msg.obj, msg.arg1, msg.arg2);
			break;

		// Progress text refresh, posted by BaseActivity.sendRequest before an authentication
		// request is queued.
		case 17:
			updateProgressMessage(msg.obj);
			break;

		/**
		 * ([obj] result object)
		 */
		case 18:
			handleFailure(msg.obj);
			break;

		case 32:
			disableButton(msg.obj);
			break;

		/**
		 * ([obj] result object)
		 */
		case 33:
		case 34:
			handleRegisterResult(msg.obj);
			break;

		case 48:
			showProgressDialog(msg.obj);
			break;

		/**
		 * ([obj] result object)
		 */
		case 49:
			handleEnrollResult(msg.obj);
			break;

		case 64:
			handleDisableView(msg.obj);
			break;

		/**
		 * ([obj] result object)
		 */
		case 65:
		case 66:
			showResult(msg.obj);
			break;

		default:
			break;
		}

		// Handing the message on to the standard Handler dispatch still lets a posted Runnable or
		// handleMessage run after the switch.
		super.dispatchMessage(msg);
	}

	/** Update the title and the text of action button */
	private void updateStepLabel(int position) {
		
		// Only position 2, the update state, changes the labels; other positions leave them as
		// they are.
		if (position == 2) {
			
			activity.titleView.setText(StringResources.getUpdateFranchiseMenu(activity.activityContext));
			TextView submitLabel = (TextView) ((ViewGroup) activity.submitButton).getChildAt(0);
			submitLabel.setText(StringResources.getUpdateButton(activity.activityContext));
		}
	}
}
