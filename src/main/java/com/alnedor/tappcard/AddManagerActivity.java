/*
 * Screen for adding or editing a manager. It builds its whole form in code and collects a name, a
 * phone number, a two-box row whose second box is masked, and one verification option, and it can
 * attach a cropped camera photo. Saving posts the request to the handler from initHandler (message
 * 0x20 for a new user, 0x40 for an edit) and queues it on the application's service manager, with
 * resultListener receiving the outcome. When the screen is started with a ManagerUser extra,
 * onCreate posts message 1 carrying it. NFC intents are read only while a TouchCardPopup that has
 * a type is showing, and tag results arrive at nfcCallback.
 */
package com.alnedor.tappcard;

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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnedor.listener.TagReadTask;
import com.alnedor.support.ColorResources;
import com.alnedor.support.ResourceIds;
import com.alnedor.support.RuntimeLayout;
import com.alnedor.support.ScaledDimens;
import com.alnedor.support.ScreenUtil;
import com.alnedor.support.StringResources;
import com.alnedor.support.ViewIdHelper;
import com.droid4you.util.cropimage.CropImage;

import java.io.File;

public class AddManagerActivity extends BaseActivity {

    int mode = 1;

    /**
     * Action bar colour, looked up in onCreate before buildLayout passes it to the action bar.
     */
    int actionBarColor;

    boolean busy = false;

    /**
     * The vertical form inside the scroll view, set by buildLayout.
     */
    View contentLayout;

    /**
     * Views returned by addFormRow for the two-box row; the box at index 1 is switched to masked
     * input.
     */
    View[] emailFields;
    TextView titleView;
    /**
     * The manager being edited; updateUser casts it to ManagerUser, so it must hold one before
     * that call.
     */
    Object userObject;
    /**
     * Verification option attached on save; null means none is added.
     */
    com.alnedor.model.Verify selectedVerify;
    View[] nameFields;
    View[] phoneFields;
    View footerButton;
    /**
     * Buttons of the split row of verify icons, each paired by position with a code from
     * ViewIdHelper.getDefaultCodes.
     */
    View[] optionButtons;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    Animation.AnimationListener animationListener = new AddManagerNfcAnimationListener(this);
    AdapterView.OnItemClickListener itemClickListener = new AddManagerPopupItemClickListener(this);

    private View.OnClickListener optionClickListener = new AddManagerClickListener(this);
    private View.OnClickListener saveClickListener = new ManagerClickListener(this);

    /**
     * Acts only on the three NFC discovery actions, reading the tag on a TagReadTask that reports
     * to nfcCallback; any other action is ignored.
     */
    private void handleNfcIntent(Intent intent) {
        String action = intent.getAction();
        ApplicationContext.logTrace("AddManagerActivity", "Action::" + action);
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
            ApplicationContext.logTrace("AddManagerActivity", "Discovered Card!!!");
            // The discovery intent is expected to carry EXTRA_TAG, because getTechList is called
            // on it directly.
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            ApplicationContext.logTrace("AddManagerActivity", "tech list elements count :" + tag.getTechList().length);
            new TagReadTask(this.nfcCallback, true).execute(new Tag[]{tag});
            return;
        }
    }

    /**
     * Although declared after handleNfcIntent, this field is initialised with the other fields
     * during construction, before any method can use it.
     */
    private com.alnedor.listener.ResultListener nfcCallback = new AddManagerUiCallback(this);

    /**
     * Opens the crop screen on the captured file under request code 11. onActivityResult then
     * treats captureUri itself as the chosen image.
     */
    private void cropImage(String path) {
        Intent intent = new Intent(activityContext, CropImage.class);
        ApplicationContext.logTrace("imagepath", "URI= " + path);
        intent.putExtra("image-path", path);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 11);
    }

    /**
     * Builds the whole view tree in code: a root RelativeLayout with the action bar on top, a
     * scroll view below it holding the form, and a popup container added last. It must run after
     * actionBarColor is set and before any handler message touches the form fields.
     */
    private void buildLayout() {
        RelativeLayout mainLayout = new RelativeLayout(activityContext);
        mainLayout.setFocusable(true);
        mainLayout.setFocusableInTouchMode(true);
        mainLayout.setBackgroundColor(ColorResources.getActivityBgColor(activityContext));
        // In these layout params, -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        setContentView(mainLayout);

        RelativeLayout actionBar = new RelativeLayout(activityContext);
        // The fixed id lets the scroll view be placed BELOW the action bar.
        actionBar.setId(R.id.actionBar);
        mainLayout.addView(actionBar, new RelativeLayout.LayoutParams(-1, -2));
        // addSideButtons returns the title view; the title's parent also holds the side buttons
        // scanned next.
        titleView = (TextView) RuntimeLayout.addSideButtons(actionBar, this.actionClickListener, this.actionBarColor);

        // Hide the end-side buttons of the action bar
        ViewGroup parent = (ViewGroup) this.titleView.getParent();
        // Each child's Integer tag holds its gravity; only children tagged Gravity.END are hidden,
        // while untagged and other children stay visible.
        for (int idx = 0; idx < parent.getChildCount(); idx++) {
            View childView = parent.getChildAt(idx);
            Object viewTag = childView.getTag();
            if (viewTag != null) {
                int tagGravity = ((Integer) viewTag).intValue();
                switch (tagGravity) {
                    case Gravity.END:
                        childView.setVisibility(View.GONE);
                        break;
                }
            }
        }

        titleView.setText(StringResources.getAddManagerTitle(this));

        ScrollView scrollView = new ScrollView(activityContext);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(-1, -2);
        scrollParams.addRule(RelativeLayout.BELOW, actionBar.getId());
        mainLayout.addView(scrollView, scrollParams);

        LinearLayout formLayout = new LinearLayout(activityContext);
        formLayout.setOrientation(LinearLayout.VERTICAL);
        int pageMargin = ScaledDimens.getInstance().getPageMargin();
        formLayout.setPadding(pageMargin, pageMargin, pageMargin, pageMargin);
        scrollView.addView(formLayout);
        this.contentLayout = formLayout;

        // Labels are picked by index: 0 for the name row, 3 for the phone row, 1 for the two-box
        // row and 4 for the verify options.
        String[] fieldLabels = StringResources.getAddManagerLabels(activityContext);
        this.nameFields = RuntimeLayout.addFormRow(formLayout, 0, fieldLabels[0], 97, 1);
        this.phoneFields = RuntimeLayout.addFormRow(formLayout, ScaledDimens.getInstance().getPageItemVerticalMargin(), fieldLabels[3], 3, 1);
        this.emailFields = RuntimeLayout.addFormRow(formLayout, ScaledDimens.getInstance().getPageItemVerticalMargin(), fieldLabels[1], 33, 2);

        // Hints use the same index order as the labels. The second box of the two-box row then
        // gets input type 129, which is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD
        // (128), so its text is masked.
        String[] fieldHints = StringResources.getAddManagerHints(activityContext);
        ((EditText) this.nameFields[0]).setHint(fieldHints[0]);
        ((EditText) this.emailFields[0]).setHint(fieldHints[1]);
        ((EditText) this.emailFields[1]).setHint(fieldHints[2]);
        ((EditText) this.phoneFields[0]).setHint(fieldHints[3]);
        ((EditText) this.emailFields[1]).setInputType(129);

        int blockBorder = ScaledDimens.getInstance().getInputBlockBorder();
        ColorResources.getInputBlockBgColor(activityContext);

        int[] optionIcons = ResourceIds.getVerifyIconIds(activityContext);
        int[] optionCodes = ViewIdHelper.getDefaultCodes();
        // Each verify icon is paired with the default code at the same position, and clicks go to
        // optionClickListener.
        this.optionButtons = RuntimeLayout.addSplitFormRow(formLayout, ScaledDimens.getInstance().getPageItemVerticalMargin(), fieldLabels[4], optionIcons, optionCodes, this.optionClickListener);

        View separator = new View(activityContext);
        LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(-1, blockBorder);
        // The separator sits twice the normal item gap below the options, and its height equals
        // the input border width.
        sepParams.topMargin = ScaledDimens.getInstance().getPageItemVerticalMargin() * 2;
        int sepColor = ColorResources.getInputBlockSeparatorColor(activityContext);
        separator.setBackgroundColor(sepColor);
        formLayout.addView(separator, sepParams);

        this.footerButton = RuntimeLayout.addConfirmButton(formLayout, this.saveClickListener);

        RelativeLayout popupLayout = new RelativeLayout(activityContext);
        RelativeLayout.LayoutParams popupParams = new RelativeLayout.LayoutParams(-2, -2);
        mainLayout.addView(popupLayout, popupParams);
        // Added last to mainLayout so it is drawn above the form, then handed to the base class as
        // contentView.
        super.contentView = popupLayout;
    }

    /**
     * The manager's photo; set only after a successful crop and kept across recreation through
     * onSaveInstanceState.
     */
    Uri imageUri;
    /**
     * File the camera writes to; saved in the instance state because the activity can be recreated
     * while the camera app is open.
     */
    Uri captureUri;

    /**
     * Asks a camera app to write a JPEG named tmp_contact_<millis>.jpg into external storage under
     * request code 10. If no camera app exists, the error is only printed.
     */
    final void launchCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        String fileName = new StringBuilder().append("tmp_contact_").append(String.valueOf(System.currentTimeMillis())).append(".jpg").toString();
        captureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
        intent.putExtra("output", captureUri);
        try {
            intent.putExtra("return-data", false);
            startActivityForResult(intent, 10);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Receives the outcome of the queued register or modify request.
     */
    com.alnedor.account.TransactionResultListener resultListener = new AddManagerEventListener(this);

    private View.OnClickListener actionClickListener = new AddManagerMenuClickListener(this);

    @Override
    protected void initHandler() {
        // Installs the handler that receives messages 1, 5, 0x20 and 0x40 sent from this class.
        super.handler = new AddManagerHandler(this);
    }

    /**
     * Builds a register request from the trimmed form text. The name goes into the constructor,
     * and the other fields go onto the ManagerUser the request carries as its param. It then posts
     * message 0x20 with the request and enqueues the request on the service manager.
     */
    protected void saveNewUser() {
        com.alnedor.account.ManagerRegisterRequest req = new com.alnedor.account.ManagerRegisterRequest(((EditText) this.nameFields[0]).getText().toString().trim());
        req.setHandler(handler);
        com.alnedor.model.ManagerUser mu = (com.alnedor.model.ManagerUser) req.getParam();
        mu.setTag(((EditText) this.emailFields[0]).getText().toString().trim());
        mu.setEncodedValueFromText(((EditText) this.emailFields[1]).getText().toString().trim());
        mu.setPhoneNumber(((EditText) this.phoneFields[0]).getText().toString().trim());
        // Neither a verify option nor a photo is added when none was chosen.
        if (selectedVerify != null) mu.addVerify(selectedVerify);
        if (imageUri != null) mu.setMemo(imageUri.getPath());
        Message msg = handler.obtainMessage();
        msg.what = 0x20;
        msg.obj = req;
        handler.sendMessage(msg);
        ApplicationContext app = (ApplicationContext) ApplicationContext.getInstance();
        app.getServiceManager().enqueue(new com.alnedor.account.QueueItem(-268435456L, resultListener, req));
    }

    /**
     * Creates the modify transaction first, then writes the trimmed form values into userObject in
     * place. Verifies are cleared and re-added so that at most the one selected option remains,
     * and with no photo the memo is set to null. It then posts 0x40 and queues the transaction.
     */
    public void updateUser() {
        com.alnedor.account.ManagerModifyTransaction txn = new com.alnedor.account.ManagerModifyTransaction((com.alnedor.model.ManagerUser) userObject);
        txn.setHandler(handler);
        ((com.alnedor.model.ManagerUser) userObject).setName(((EditText) this.nameFields[0]).getText().toString().trim());
        ((com.alnedor.model.ManagerUser) userObject).setTag(((EditText) this.emailFields[0]).getText().toString().trim());
        ((com.alnedor.model.ManagerUser) userObject).setEncodedValueFromText(((EditText) this.emailFields[1]).getText().toString().trim());
        ((com.alnedor.model.ManagerUser) userObject).setPhoneNumber(((EditText) this.phoneFields[0]).getText().toString().trim());
        ((com.alnedor.model.ManagerUser) userObject).clearVerifies();
        if (selectedVerify != null) ((com.alnedor.model.ManagerUser) userObject).addVerify(selectedVerify);
        if (imageUri != null)
            ((com.alnedor.model.ManagerUser) userObject).setMemo(imageUri.getPath());
        else
            ((com.alnedor.model.ManagerUser) userObject).setMemo(null);
        Message msg = handler.obtainMessage();
        msg.what = 0x40;
        msg.obj = txn;
        handler.sendMessage(msg);
        ApplicationContext app = (ApplicationContext) ApplicationContext.getInstance();
        app.getServiceManager().enqueue(new com.alnedor.account.QueueItem(-268435456L, resultListener, txn));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled capture or crop leaves imageUri
        // unchanged.
        if (resultCode == RESULT_OK) {
            // Code 10 is the camera's return and sends the captured file on to cropping. Code 11
            // is the crop's return: captureUri becomes imageUri, and message 5 carries it to the
            // handler.
            if (requestCode == 10) {
                String path = this.captureUri.getPath();
                cropImage(path);
            } else if (requestCode == 11) {
                this.imageUri = this.captureUri;
                Message msg = this.handler.obtainMessage();
                msg.what = 5;
                msg.obj = this.imageUri;
                this.handler.sendMessage(msg);
                // When getOrientation reports 1, the requested orientation is set to landscape,
                // then portrait, and finally sensor-driven.
                if (1 == ScreenUtil.getOrientation(activityContext)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores both URIs first, so a photo taken before recreation survives.
        if (savedInstanceState != null) {
            this.imageUri = savedInstanceState.getParcelable("imageUri");
            this.captureUri = savedInstanceState.getParcelable("captureUri");
        }
        Intent intent = getIntent();
        this.actionBarColor = ColorResources.getMenuColorByCode(this, -1526726656);
        buildLayout();
        // When the intent carries a ManagerUser, it is posted as message 1 with arg1 2.
        // buildLayout has already run by then, so the form exists for the handler.
        if (intent != null) {
            com.alnedor.model.ManagerUser mu = (com.alnedor.model.ManagerUser) intent.getSerializableExtra("UserObject");
            if (mu != null) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.arg1 = 2;
                msg.obj = mu;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", this.imageUri);
        outState.putParcelable("captureUri", this.captureUri);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Uses the popup only if it is a TouchCardPopup. The intent is handled only while that
        // popup is showing and hasType is true; otherwise it is dropped.
        TouchCardPopup popup = (popupWindow == null) ? null : (popupWindow instanceof TouchCardPopup) ? (TouchCardPopup) popupWindow : null;
        if (popupWindow != null && popupWindow.isShowing() && popup != null) {
            if (popup.hasType()) {
                popup.updateTitle();
                handleNfcIntent(intent);
                return;
            }
            return;
        }
        return;
    }

}
