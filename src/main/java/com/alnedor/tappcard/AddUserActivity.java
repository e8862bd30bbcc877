/*
 * Builds an add-or-edit member form in code, with name, group number and contact inputs, a row of
 * verify options and a confirm button, and turns the inputs into a member register or update
 * transaction. saveUser and updateUser copy the inputs into a User, post the transaction to the
 * activity's handler and queue it on the application's transaction queue, where taskListener gets
 * the result. A photo comes from a camera capture under request 10, which is then cropped under
 * request 11 before it becomes photoUri. Both URIs survive recreation through the saved state. NFC
 * intents reach the tag reader only while a TouchCardPopup that has a type is showing.
 */
package com.alnedor.tappcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.droid4you.util.cropimage.CropImage;
import com.alnedor.account.MemberRegisterTransaction;
import com.alnedor.account.MemberUpdateTask;
import com.alnedor.account.QueueItem;
import com.alnedor.account.TransactionResultListener;
import com.alnedor.listener.ResultListener;
import com.alnedor.model.User;
import com.alnedor.model.Verify;
import com.alnedor.listener.TagReadTask;
import com.alnedor.support.ColorResources;
import com.alnedor.support.LoginPreferences;
import com.alnedor.support.ResourceIds;
import com.alnedor.support.RuntimeLayout;
import com.alnedor.support.ScaledDimens;
import com.alnedor.support.ScreenUtil;
import com.alnedor.support.StringResources;
import com.alnedor.support.ViewIdHelper;

import java.io.File;

public class AddUserActivity extends BaseActivity {
	View[] nameFields;
	View[] groupFields;
	View[] contactFields;
	View[] optionButtons;
	View submitButton;
	View contentLayout;
	/**
	 * Set only after a crop succeeds. saveUser stores its path as the member memo, and updateUser
	 * clears the memo when it is null.
	 */
	private Uri photoUri;
	/**
	 * Target file of the current camera capture, kept apart from photoUri, so a cancelled crop
	 * leaves the previous photo in place.
	 */
	private Uri captureUri;
	TextView titleView;
	int titleColor;
	private View rootLayout;
	int mode = 1;
	/**
	 * At most one verify is attached per request. saveUser adds it when set, and updateUser
	 * replaces all existing verifies with it.
	 */
	Verify selectedVerify;
	ProgressBar progressBar;
	/**
	 * Held as Object. updateUser casts it to User, so it must hold a User before an update runs.
	 */
	Object user;
	ProgressDialog progressDialog;
	boolean clickLocked = false;

	private View.OnClickListener optionClickListener = new AddUserClickListener(
			this);

	private View.OnClickListener submitClickListener = new AddUserModeClickListener(
			this);

	TransactionResultListener taskListener = new CardEventListener(this);

	private ResultListener resultListener = new CardReadCallback(this);
	Animation.AnimationListener animationListener = new NfcAnimationListener(
			this);
	AdapterView.OnItemClickListener itemClickListener = new AddUserPopupItemClickListener(
			this);
	private View.OnClickListener actionBarClickListener = new UserPopupClickListener(
			this);

	/**
	 * Only the three NFC discovery actions start a read, and any other action is ignored. The
	 * intent must carry EXTRA_TAG for those actions, because the tag is used at once. The tag is
	 * handed to a TagReadTask, whose result goes to resultListener.
	 */
	private void handleNfcIntent(Intent intent) {
		String action = intent.getAction();
		ApplicationContext.logTrace("AddUserActivity", "Action::" + action);

		if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)
				|| NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
				|| NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
			ApplicationContext.logTrace("AddUserActivity", "Discovered Card!!!");
			Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			// logTrace has an empty body, so this count and the trace calls around it produce no
			// output.
			int techSize = tag.getTechList().length;
			ApplicationContext.logTrace("AddUserActivity",
					"tech list elements count :" + techSize);

			TagReadTask task = new TagReadTask(resultListener, true);
			task.execute(tag);
		}
	}

	/**
	 * The cropper is asked to return no data, so its result is the file itself. onActivityResult
	 * for code 11 reads nothing from the result intent and takes captureUri as the photo.
	 */
	private void openCropper(String imagePath) {
		Intent intent = new Intent(activityContext, CropImage.class);
		ApplicationContext.logTrace("imagepath", "URI= " + imagePath);
		intent.putExtra("image-path", imagePath);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, 11);
	}

	/**
	 * Maps the field key to a bit mask: MemberEmail is 1, MemberTel is 2, and any other key is 3,
	 * which sets both bits. Company and ETC groups test bit 1, while school, cram-school and
	 * kindergarten groups test bit 2. Any other group type gives false. For example, a school
	 * group with MemberTel gives 2 & 2 == 2, so the field is enabled, while MemberEmail gives 1 &
	 * 2 == 0, so it is hidden.
	 */
	private boolean isFieldEnabled(String fieldKey) {
		boolean enabled = false;
		int flag = 0;
		MenuType groupType = LoginPreferences.getInstance().getGroupTypeEnum();
		if ("MemberEmail".equalsIgnoreCase(fieldKey)) {
			flag = 1;
		}
		if ("MemberTel".equalsIgnoreCase(fieldKey)) {
			flag = 2;
		}
		if (flag == 0)
			flag = 3;

		if (MenuType.TYPE_GROUP_COMPANY == groupType) {
			if ((flag & 1) == 1) {
				enabled = true;
			}
		} else if (MenuType.TYPE_GROUP_ETC == groupType) {
			if ((flag & 1) == 1) {
				enabled = true;
			}
		} else if (MenuType.TYPE_GROUP_SCHOOL == groupType) {
			if ((flag & 2) == 2) {
				enabled = true;
			}
		} else if (MenuType.TYPE_GROUP_CRAM_SCHOOL == groupType) {
			if ((flag & 2) == 2) {
				enabled = true;
			}
		} else if (MenuType.TYPE_GROUP_KINDERGARTEN == groupType) {
			if ((flag & 2) == 2) {
				enabled = true;
			}
		}
		return enabled;
	}

	/**
	 * Builds the whole view tree in code and must run before any method that reads the field
	 * arrays. The root RelativeLayout holds the toolbar, a scroll view placed below it by id, and
	 * an overlay layout added last.
	 */
	private void buildLayout() {
		RelativeLayout mainView = new RelativeLayout(activityContext);
		rootLayout = mainView;
		mainView.setFocusable(true);
		mainView.setFocusableInTouchMode(true);
		mainView.setBackgroundColor(ColorResources
				.getActivityBgColor(activityContext));
		mainView.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setContentView(mainView);
		RelativeLayout toolbar = new RelativeLayout(activityContext);
		toolbar.setId(R.id.actionBar);
		mainView.addView(toolbar, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		titleView = (TextView) RuntimeLayout.addSideButtons(toolbar,
				actionBarClickListener, titleColor);

		// hide the buttons placed at the end of the action bar
		ViewGroup parent = (ViewGroup) titleView.getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View v = parent.getChildAt(i);
			Object tag = v.getTag();
			if (tag != null) {
				// Every tagged child of the title's parent must carry an Integer tag, or this cast
				// throws ClassCastException.
				Integer id = (Integer) tag;
				if (id == Gravity.END)
					v.setVisibility(View.GONE);
			}
		}
		titleView.setText(StringResources.getAddUserTitle(this));
		ScrollView scrollView = new ScrollView(activityContext);
		LayoutParams scrollParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		scrollParams.addRule(RelativeLayout.BELOW, toolbar.getId());
		mainView.addView(scrollView, scrollParams);
		LinearLayout formLayout = new LinearLayout(activityContext);
		formLayout.setOrientation(LinearLayout.VERTICAL);
		int pagePadding = ScaledDimens.getInstance().getPageMargin();
		formLayout.setPadding(pagePadding, pagePadding, pagePadding,
				pagePadding);
		scrollView.addView(formLayout);
		contentLayout = formLayout;
		String[] labels = StringResources.getAddUserLabels(activityContext);
		nameFields = RuntimeLayout.addFormRow(formLayout, 0, labels[0],
				InputType.TYPE_CLASS_TEXT, 1);

		String groupLabel = labels[1];
		// Only positional specifiers such as %1$s are detected. A label like "%1$s number" becomes
		// "Student number" when the token name is Student, while a label with a plain %s is shown
		// unformatted.
		if (groupLabel != null && groupLabel.contains("$s")) {
			groupLabel = String.format(groupLabel,
					StringResources.getCurrentGroupTokenName());
		}
		groupFields = RuntimeLayout.addFormRow(formLayout,
				ScaledDimens.getInstance().getPageItemVerticalMargin(),
				groupLabel, InputType.TYPE_CLASS_NUMBER, 1);
		// contactFields is indexed 0 to 2 below, so this row must yield at least three inputs.
		// Indices 1 and 2 may be hidden later by isFieldEnabled.
		contactFields = RuntimeLayout.addFormRow(formLayout,
				ScaledDimens.getInstance().getPageItemVerticalMargin(),
				labels[2], 3, 3);

		String[] hints = StringResources.getAddUserHints(activityContext);
		((EditText) nameFields[0]).setHint(hints[0]);

		String groupHint = hints[1];
		if (groupHint != null && groupHint.contains("$s")) {
			groupHint = String.format(groupHint,
					StringResources.getCurrentGroupTokenName());
		}
		((EditText) groupFields[0]).setHint(groupHint);
		((EditText) contactFields[0]).setHint(hints[2]);
		((EditText) contactFields[1]).setHint(hints[3]);
		((EditText) contactFields[2]).setHint(hints[4]);
		((EditText) contactFields[2]).setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		// Hidden inputs stay in the form and are still read by saveUser and updateUser, so their
		// current text is still submitted.
		if (!isFieldEnabled("MemberTel")) {
			contactFields[1].setVisibility(View.GONE);
		}
		if (!isFieldEnabled("MemberEmail")) {
			contactFields[2].setVisibility(View.GONE);
		}

		int separatorHeight = ScaledDimens.getInstance()
				.getInputBlockBorder();
		ColorResources.getInputBlockBgColor(activityContext);
		int[] optionIcons = ResourceIds.getVerifyIconIds(activityContext);
		int[] optionCodes = ViewIdHelper.getDefaultCodes();
		// All verify option buttons share optionClickListener.
		optionButtons = RuntimeLayout.addSplitFormRow(formLayout,
				ScaledDimens.getInstance().getPageItemVerticalMargin(),
				labels[3], optionIcons, optionCodes, optionClickListener);

		View separatorView = new View(activityContext);
		LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, separatorHeight);
		// The separator gets twice the usual item margin above it, which sets the confirm button
		// apart from the options.
		separatorParams.topMargin = 2 * ScaledDimens.getInstance()
				.getPageItemVerticalMargin();
		separatorView.setBackgroundColor(ColorResources
				.getInputBlockSeparatorColor(activityContext));
		formLayout.addView(separatorView, separatorParams);
		submitButton = RuntimeLayout.addConfirmButton(formLayout,
				submitClickListener);
		// Added last, so in RelativeLayout z-order it sits above the toolbar and the form. It is
		// stored in contentView for BaseActivity.
		RelativeLayout popupLayout = new RelativeLayout(activityContext);
		mainView.addView(popupLayout, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		contentView = popupLayout;
	}

	/**
	 * The target URI is stored before launching so onActivityResult can crop that same file; it
	 * becomes photoUri only once cropped. The timestamp gives each capture its own file name.
	 * Request code 10 is matched in onActivityResult.
	 */
	final void launchCamera() {
		Intent cameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		captureUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "tmp_contact_"
				+ String.valueOf(System.currentTimeMillis()) + ".jpg"));
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);

		try {
			cameraIntent.putExtra("return-data", false);
			startActivityForResult(cameraIntent, 10);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initHandler() {
		handler = new AddUserHandler(this);
	}

	/**
	 * The trimmed name goes to the transaction constructor. Given the cast below, getParam must
	 * return the User built from it, and the other inputs are trimmed and copied onto that User.
	 */
	public void saveUser() {
		MemberRegisterTransaction transaction = new MemberRegisterTransaction(
				(((EditText) nameFields[0]).getText().toString().trim()));
		transaction.setHandler(handler);
		User user = (User) transaction.getParam();
		user.setSerialNumber(((EditText) groupFields[0]).getText().toString()
				.trim());
		user.setPhoneNumber(((EditText) contactFields[0]).getText().toString()
				.trim());
		user.setRemark(((EditText) contactFields[1]).getText().toString()
				.trim());
		user.setTag(((EditText) contactFields[2]).getText().toString().trim());

		if (selectedVerify != null) {
			user.addVerify(selectedVerify);
		}
		if (photoUri != null) {
			user.setMemo(photoUri.getPath());
		}
		// The handler gets what 32 with the transaction before the same transaction is queued. The
		// queue runs it and reports to taskListener. getServiceManager is null until the
		// application's startWorker has run.
		Message message = handler.obtainMessage();
		message.what = 32;
		message.obj = transaction;
		handler.sendMessage(message);
		((ApplicationContext) ApplicationContext.getInstance())
				.getServiceManager().enqueue(
						new QueueItem(-268435456L,
								taskListener, transaction));
	}

	/**
	 * Edits the held user in place rather than building a new one. Every field is overwritten from
	 * the inputs, verifies are replaced by selectedVerify or left empty, and the memo becomes the
	 * photo path or null.
	 */
	public void updateUser() {
		MemberUpdateTask transaction = new MemberUpdateTask((User) user);
		transaction.setHandler(handler);
		((User) user).setName(((EditText) nameFields[0]).getText().toString()
				.trim());
		((User) user).setSerialNumber(((EditText) groupFields[0]).getText()
				.toString().trim());
		((User) user).setPhoneNumber(((EditText) contactFields[0]).getText()
				.toString().trim());
		((User) user).setRemark(((EditText) contactFields[1]).getText()
				.toString().trim());
		((User) user).setTag(((EditText) contactFields[2]).getText().toString()
				.trim());
		((User) user).clearVerifies();
		if (selectedVerify != null) {
			((User) user).addVerify(selectedVerify);
		}
		if (photoUri != null) {
			((User) user).setMemo(photoUri.getPath());
		} else {
			((User) user).setMemo(null);
		}
		// Same hand-off as saveUser, but with what 64 instead of 32.
		Message message = handler.obtainMessage();
		message.what = 64;
		message.obj = transaction;
		handler.sendMessage(message);
		((ApplicationContext) ApplicationContext.getInstance())
				.getServiceManager().enqueue(
						new QueueItem(-268435456L,
								taskListener, transaction));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera or crop returns here with no change, leaving photoUri as it was.
		if (resultCode != Activity.RESULT_OK)
			return;

		// Code 10 is the camera capture, which goes on to cropping under code 11. After cropping,
		// the capture becomes photoUri and the handler receives it with what 5.
		if (requestCode == 10) {
			openCropper(captureUri.getPath());
		} else if (requestCode == 11) {
			photoUri = captureUri;
			Message message = handler.obtainMessage();
			message.what = 5;
			message.obj = photoUri;
			handler.sendMessage(message);
			// When ScreenUtil reports orientation 1, three orientation requests are made in a row,
			// and the last one hands orientation to the sensor.
			if (1 == ScreenUtil.getOrientation(activityContext)) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restoring both URIs lets a capture or crop that finishes after the activity was
		// recreated still find its file and set the photo.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
			captureUri = savedInstanceState.getParcelable("captureUri");
		}
		Intent receivedIntent = getIntent();
		titleColor = ColorResources.getMenuColorByCode(this, -1593835520);
		buildLayout();
		// When a UserObject extra is present, it is passed to the handler as what 1 with arg1 2.
		if (receivedIntent != null) {
			User user = (User) receivedIntent
					.getSerializableExtra("UserObject");
			if (user != null) {
				Message message = handler.obtainMessage();
				message.what = 1;
				message.arg1 = 2;
				message.obj = user;
				handler.sendMessage(message);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
		outState.putParcelable("captureUri", captureUri);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// NFC intents are acted on only while the popup is a showing TouchCardPopup that has a
		// type. At any other time the intent is dropped.
		if (null != popupWindow && popupWindow.isShowing()
				&& popupWindow instanceof TouchCardPopup
				&& ((TouchCardPopup) popupWindow).hasType()) {
			((TouchCardPopup) popupWindow).updateTitle();
			handleNfcIntent(intent);
		}
	}
}
