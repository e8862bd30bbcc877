/*
 * Builds an enrollment form in code for an organization's name, number, address, group type and
 * verify option. It sends the form as a company register or modify request, or loads the existing
 * company data. Save and update each post their request to the activity's handler, with what 32
 * and what 64, and queue it on the application's transaction queue, where taskListener reports the
 * result. onResume fixes the spinner to the logged-in group type and disables it, and on the first
 * resume where the network is ready it queues a load of the current company info. NFC intents
 * reach the tag reader only while a TouchCardPopup that has a type is showing.
 */
package com.alnedor.tappcard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Message;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.alnedor.account.CompanyInfo;
import com.alnedor.account.CompanyModifyRequest;
import com.alnedor.account.CompanyRegisterRequest;
import com.alnedor.account.LicenseState;
import com.alnedor.account.QueueItem;
import com.alnedor.account.TransactionResultListener;
import com.alnedor.listener.TagReadTask;
import com.alnedor.listener.ResultListener;
import com.alnedor.model.OrganizationInfo;
import com.alnedor.model.Verify;
import com.alnedor.support.ColorResources;
import com.alnedor.support.LoginPreferences;
import com.alnedor.support.ResourceIds;
import com.alnedor.support.RuntimeLayout;
import com.alnedor.support.ScaledDimens;
import com.alnedor.support.StringResources;
import com.alnedor.support.ViewIdHelper;

public class FranciseEnrollmentActivity extends BaseActivity {

	TextView titleView;
	private int menuColor;
	/**
	 * Counts only the resumes that reach isFirstCall, not every onResume.
	 */
	private int resumeCount = 0;
	/**
	 * Read by isFirstOrTrial, which treats null as neither state.
	 */
	LicenseState enrollmentType;
	Verify selectedVerify;
	/**
	 * Index 0 holds a Spinner of group types. onResume selects and disables it, and
	 * updateEnrollment reads its selection.
	 */
	@Deprecated
	View[] spinnerFields;
	View[] inputFields;
	View[] optionFields;
	View submitButton;
	View contentLayout;
	boolean clickLocked = false;

	ProgressBar progressBar;

	ProgressDialog progressDialog;

	private View.OnClickListener optionClickListener = new FranciseOptionListener(
			this);
	private View.OnClickListener submitClickListener = new FranciseSubmitListener(
			this);

	TransactionResultListener taskListener = new FranciseTaskListener(
			this);
	private ResultListener nfcCallback = new FranciseNfcCallback(this);
	public Animation.AnimationListener animationListener = new EnrollmentAnimationListener(
			this);
	AdapterView.OnItemClickListener itemClickListener = new PopupItemClickListener(
			this);
	private View.OnClickListener actionBarClickListener = new PopupMenuClickListener(
			this);

	/**
	 * Only the three discovery actions start a TagReadTask, which reports to nfcCallback, and
	 * other actions are ignored. EXTRA_TAG must be present for those actions, because the tag is
	 * used at once.
	 */
	private void handleNfcIntent(Intent intent) {
		String action = intent.getAction();
		ApplicationContext
				.logTrace("FranciseEnrollmentActivity", "Action::" + action);

		if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)
				|| NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
				|| NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
			ApplicationContext.logTrace("FranciseEnrollmentActivity",
					"Discovered Card!!!");
			Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			int techSize = tag.getTechList().length;
			ApplicationContext.logTrace("FranciseEnrollmentActivity",
					"tech list elements count :" + techSize);

			TagReadTask task = new TagReadTask(nfcCallback, true);
			task.execute(tag);
		}
	}

	/**
	 * True for FIRST and TRIAL, and false for any other state or null.
	 */
	final boolean isFirstOrTrial() {
		return (enrollmentType == LicenseState.FIRST || enrollmentType == LicenseState.TRIAL);
	}

	/**
	 * Post-increment: returns true only on the first call, and every call adds one to resumeCount.
	 */
	private boolean isFirstCall() {
		return 0 == resumeCount++;
	}

	/**
	 * Must run before onResume, which reads spinnerFields, and before any save or update reads the
	 * inputs.
	 */
	private void buildLayout() {
		RelativeLayout mainView = new RelativeLayout(activityContext);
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
				actionBarClickListener, menuColor);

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
		titleView.setText(StringResources.getAddFranchiseMenu(this));
		ScrollView scrollView = new ScrollView(activityContext);
		LayoutParams scrollParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		scrollParams.addRule(RelativeLayout.BELOW, toolbar.getId());
		mainView.addView(scrollView, scrollParams);
		LinearLayout formLayout = new LinearLayout(activityContext);
		formLayout.setOrientation(LinearLayout.VERTICAL);
		int pagePadding = ScaledDimens.getInstance()
				.getPageMargin();
		formLayout.setPadding(pagePadding, pagePadding, pagePadding,
				pagePadding);
		scrollView.addView(formLayout);
		contentLayout = formLayout;
		String[] enrollLabels = StringResources
				.getFranchiseEnrollLabels(activityContext);
		// Three inputs: the name at index 0, which is mandatory, then number and address. The hint
		// array must hold at least three entries.
		inputFields = RuntimeLayout.addFormRow(formLayout, 0,
				enrollLabels[0], 97, 3);
		// onResume and updateEnrollment cast this row's single view to Spinner, so addFormRow must
		// build a Spinner for input type 0.
		spinnerFields = RuntimeLayout.addFormRow(formLayout, ScaledDimens
				.getInstance().getPageItemVerticalMargin(),
				enrollLabels[1], 0, 1);
		String[] hints = StringResources.getFranchiseHints(activityContext);
		((EditText) inputFields[0]).setHint(hints[0]);
		((EditText) inputFields[1]).setHint(hints[1]);
		((EditText) inputFields[2]).setHint(hints[2]);
		int separatorHeight = ScaledDimens.getInstance()
				.getInputBlockBorder();
		ColorResources.getInputBlockBgColor(activityContext);
		int[] optionIcons = ResourceIds.getVerifyIconIds(activityContext);
		int[] optionCodes = ViewIdHelper.getDefaultCodes();
		// All verify option buttons share optionClickListener, and the row is placed below the
		// spinner.
		optionFields = RuntimeLayout.addSplitFormRow(formLayout, ScaledDimens
				.getInstance().getPageItemVerticalMargin(),
				enrollLabels[2], optionIcons, optionCodes,
				optionClickListener);

		View separatorView = new View(activityContext);
		LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, separatorHeight);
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

	@Override
	protected void initHandler() {
		handler = new FranciseHandler(this);
	}

	/**
	 * The name field is required and a verify item must be selected. If either is missing, a
	 * toast is shown and nothing is sent. The emptiness check trims, but the values sent are not
	 * trimmed.
	 */
	void saveEnrollment() {

		if (((EditText) inputFields[0]).getText().toString().trim()
				.isEmpty()) {
			ApplicationContext.showToast(StringResources
					.getMandatoryMessage(activityContext));
		} else {
			CompanyRegisterRequest transaction = new CompanyRegisterRequest();
			transaction.setHandler(handler);

			// Name, number and address are set only in this branch, after the verify has been
			// added to the organization's manager.
			if (selectedVerify != null) {
				((OrganizationInfo) transaction.getParam()).getManager()
						.addVerify(selectedVerify);
				((OrganizationInfo) transaction.getParam())
						.setName(((EditText) inputFields[0]).getText()
								.toString());
				((OrganizationInfo) transaction.getParam())
						.setNumber(((EditText) inputFields[1]).getText()
								.toString());
				((OrganizationInfo) transaction.getParam())
						.setAddress(((EditText) inputFields[2]).getText()
								.toString());

				// The handler gets what 32 with the request before the same request is queued, and
				// the queue reports to taskListener.
				Message message = handler.obtainMessage();
				message.what = 32;
				message.obj = transaction;
				handler.sendMessage(message);
				((ApplicationContext) ApplicationContext.getInstance())
						.getServiceManager().enqueue(
								new QueueItem(
										-268435456L,
										taskListener, transaction));

			} else {
				ApplicationContext.showToast(StringResources
						.getVerifyNoData(activityContext));
			}
		}
	}

	/**
	 * The type code comes from the spinner's selected text, so the spinner must have a selection.
	 * selectedVerify is set on the manager even when it is null.
	 */
	void updateEnrollment() {
		// resolveTypeCode maps the displayed type name back to a code. Because onResume locks the
		// spinner to the logged-in group type, this is that type's code, unless no name matched
		// and entry 0 was selected instead.
		CompanyModifyRequest transaction = new CompanyModifyRequest(
				OrganizationInfo.resolveTypeCode(activityContext,
						((Spinner) spinnerFields[0]).getSelectedItem().toString()));
		transaction.setHandler(handler);
		((OrganizationInfo) transaction.getParam()).getManager()
				.addVerify(selectedVerify);
		((OrganizationInfo) transaction.getParam())
				.setName(((EditText) inputFields[0]).getText().toString());
		((OrganizationInfo) transaction.getParam()).setNumber(((EditText) inputFields[1])
				.getText().toString());
		((OrganizationInfo) transaction.getParam()).setAddress(((EditText) inputFields[2])
				.getText().toString());
		// Posts what 64 to the handler, then queues the same request.
		Message message = handler.obtainMessage();
		message.what = 64;
		message.obj = transaction;
		handler.sendMessage(message);
		((ApplicationContext) ApplicationContext.getInstance())
				.getServiceManager().enqueue(
						new QueueItem(-268435456L,
								taskListener, transaction));
	}

	/**
	 * Only queues the request; unlike save and update, no handler message is posted first. The
	 * result reaches taskListener.
	 */
	void loadEnrollment() {
		CompanyInfo transaction = new CompanyInfo(activityContext);
		transaction.setHandler(handler);
		((ApplicationContext) ApplicationContext.getInstance())
				.getServiceManager().enqueue(
						new QueueItem(-268435456L,
								taskListener, transaction));
	}

	@Override
	public void onBackPressed() {
		// Clears the reference as well, so later null checks see no dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// menuColor is read before buildLayout because the toolbar buttons use it. Without a
		// "MetroObject" extra it stays 0.
		Intent receivedIntent = getIntent();
		if (receivedIntent != null) {
			MetroObject metro = (MetroObject) receivedIntent
					.getSerializableExtra("MetroObject");
			if (metro != null) {
				menuColor = metro.getColor();
			}
		}
		buildLayout();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// NFC intents are acted on only while a showing TouchCardPopup has a type. At any other
		// time the intent is dropped.
		if (null != popupWindow && popupWindow.isShowing()
				&& popupWindow instanceof TouchCardPopup
				&& ((TouchCardPopup) popupWindow).hasType()) {
			((TouchCardPopup) popupWindow).updateTitle();
			handleNfcIntent(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A dialog left over from before the pause is closed on return.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		String[] groupTypes = StringResources.getGroupTypes(activityContext);
		String currentGroupName = OrganizationInfo.resolveTypeName(
				activityContext, LoginPreferences.getInstance().getGroupType());
		int typeId = 0;
		// There is no break, so the last case-insensitive match wins. With no match, typeId stays
		// 0 and the first type is shown. For example, types A and B with current name b select
		// index 1.
		for (int i = 0; i < groupTypes.length; i++) {
			if (groupTypes[i].equalsIgnoreCase(currentGroupName))
				typeId = i;
		}
		((Spinner) spinnerFields[0]).setSelection(typeId);

		// Disabled so the user cannot change the type, but updateEnrollment still reads its
		// selection.
		spinnerFields[0].setEnabled(false);
		// Order matters: because of short-circuiting, isFirstCall counts only when isNetworkReady
		// is true. The load therefore runs on the first resume that is ready and not on later
		// ones.
		if (isNetworkReady() && isFirstCall()) {
			loadEnrollment();
		}
	}
}
