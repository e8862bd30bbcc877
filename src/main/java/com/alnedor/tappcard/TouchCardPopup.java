/*
 * A full-screen PopupWindow that shows a card centred over a translucent backdrop. create builds
 * either a simple title-only face or, for a MetroObject, a front and a back face, each with a
 * header holding a flip box and a lock toggle. Flipping to the back lets the user take and crop a
 * photo and type a serial number; submit then turns these into a User that is broadcast. The
 * hosting Activity must forward onActivityResult to the popup, and the context must be an
 * Activity. The listener classes share isFront, locked and selectedState with the popup; the
 * static animating flag is shared across all popups.
 */
package com.alnedor.tappcard;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.svg.SvgParser;
import com.alnedor.model.User;
import com.alnedor.support.ColorResources;
import com.alnedor.support.ResourceIds;
import com.alnedor.support.ScaledDimens;
import com.alnedor.support.ScreenUtil;
import com.alnedor.support.SlideAnimations;
import com.alnedor.support.StringResources;
import com.alnedor.support.ViewBackgrounds;
import com.alnedor.support.ViewIdHelper;
import com.alnedor.ui.FlipAnimation;
import com.droid4you.util.cropimage.CropImage;

import java.io.File;
import java.io.IOException;

@SuppressWarnings("deprecation")
public class TouchCardPopup extends PopupWindow implements OnKeyListener {

	/**
	 * This popup's root; playZoomIn reads its front face from it.
	 */
	private View rootView;
	/**
	 * Passed to the PopupWindow constructor so the popup takes focus and its edit texts can
	 * receive key events, including the back key handled in onKey.
	 */
	private static boolean focusable = true;
	/**
	 * Shared by all popups. It is set by TouchCardDismissListener and blocks a second dismiss
	 * animation while one is running.
	 */
	static boolean animating = false;

	/**
	 * Set only for full cards and null for simple ones; buildDetailView and buildBackFace read it,
	 * so they run only when isSimple is false.
	 */
	private MetroObject card;
	/**
	 * Comes from the Integer argument or from card.getCode(). Zero means no type (see hasType),
	 * and the value picks which sound, if any, the play methods trigger.
	 */
	private int cardType;
	/**
	 * True builds a title-only front face; false adds a detail header to each face and builds a
	 * back face.
	 */
	private Boolean isSimple;
	/**
	 * Created by buildBackFace with a single serial-number field; buildResult reads index 0, so it
	 * exists only for full cards.
	 */
	private EditText[] inputFields;
	/**
	 * Holds the description TextView returned by buildTitleView, which updateTitle rewrites.
	 */
	private View titleView;
	/**
	 * Holds only the front face's header; the back face's header is built but not kept.
	 */
	private View detailView;
	private Context context;
	private Animation zoomInOutAnimation;
	private Animation zoomInAnimation;
	/**
	 * The back-face image view; onActivityResult puts the decoded cropped photo here.
	 */
	private ImageView previewImage;
	/**
	 * Both faces are centred in rootView at popup width. backFace exists only for full cards and
	 * starts GONE until a flip swaps it in.
	 */
	LinearLayout frontFace;
	LinearLayout backFace;

	private final int initialState = 0;
	private final int activeState = 1;
	/**
	 * Starts at -1 (neither state). Submit sets it to activeState (1) and the back key sets it to
	 * initialState (0); only 1 counts as selected.
	 */
	int selectedState = -1;
	/**
	 * True while the front face is showing.
	 */
	boolean isFront = true;
	/**
	 * Set by ToggleClickListener; while true, animateOut does nothing.
	 */
	boolean locked = false;
	/**
	 * captureUri is set by captureImage and handed to the crop step; once cropped it becomes
	 * imageUri, which is decoded for the preview.
	 */
	private Uri imageUri;
	private Uri captureUri;

	/**
	 * The content view is null here; initLayout sets the real one.
	 */
	public TouchCardPopup(Context context) {
		super(null, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, focusable);
		this.context = context;
	}

	/**
	 * data must be an Integer (a bare type code, simple layout) or a MetroObject (full two-faced
	 * card). Any other value leaves isSimple null, and initLayout unboxes it.
	 */
	static TouchCardPopup create(Context context, Object data) {

		TouchCardPopup window = new TouchCardPopup(context);

		if (data instanceof Integer) {
			window.cardType = (Integer) data;
			window.isSimple = true;
		} else if (data instanceof MetroObject) {
			window.card = (MetroObject) data;
			window.cardType = window.card.getCode();
			window.isSimple = false;
		}

		// The layout must exist before playZoomIn, which reads the first child of rootView.
		window.initLayout();
		// With a null listener, nothing is notified when the zoom-in ends.
		window.playZoomIn(null);
		return window;
	}

	/**
	 * Asks a camera app to write the photo to a new file on external storage, named from the
	 * current time, for example tmp_contact_<millis>.jpg. Its Uri is kept in captureUri for the
	 * crop and preview steps. Request code 10 marks this step in onActivityResult.
	 */
	void captureImage() {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		String fileName = "tmp_contact_"
				+ String.valueOf(System.currentTimeMillis());
		File file = new File(Environment.getExternalStorageDirectory(),
				fileName + ".jpg");
		captureUri = Uri.fromFile(file);
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
		try {
			takePictureIntent.putExtra("return-data", false);
			((Activity) context).startActivityForResult(takePictureIntent,
					10);
		} catch (ActivityNotFoundException e) {
			// If no camera app handles the intent, the exception is printed and nothing else
			// happens.
			e.printStackTrace();
		}

	}

	/**
	 * Any result other than RESULT_OK is ignored, as is any request code other than 10 or 11. Code
	 * 10 means the photo was taken and starts cropping; code 11 means cropping finished and the
	 * result is shown.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent i) {
		if (resultCode == Activity.RESULT_OK) {
			Bitmap bitmap = null;
			if (requestCode == 10) {
				cropImage(captureUri.getPath());
			} else if (requestCode == 11) {
				// imageUri takes captureUri, so the preview decodes the same path that was handed
				// to the crop step.
				imageUri = captureUri;
				try {
					File file = new File(imageUri.getPath());
					AssetFileDescriptor fd = context
							.getContentResolver().openAssetFileDescriptor(
									Uri.fromFile(file), "r");
					BitmapFactory.Options bfo = new BitmapFactory.Options();
					// Decodes at a quarter of each dimension, one sixteenth of the pixels; for
					// example, a 4000x3000 photo becomes 1000x750.
					bfo.inSampleSize = 4;
					bitmap = BitmapFactory.decodeFileDescriptor(fd
							.getFileDescriptor(), null, bfo);

				} catch (OutOfMemoryError e) {
					// Out of memory leaves the bitmap null, so the preview is cleared instead of
					// the app failing.
					bitmap = null;
					e.printStackTrace();
				} catch (IOException e) {
					// An unreadable file also leaves the bitmap null and clears the preview.
					e.printStackTrace();
				}
				@SuppressWarnings("unused")
				BitmapDrawable d = new BitmapDrawable(
						context.getResources(), bitmap);
				previewImage.setImageBitmap(bitmap);

				// Cycle the requested orientation, ending with sensor-based rotation
				if (Configuration.ORIENTATION_PORTRAIT == ScreenUtil
						.getOrientation(context)) {
					((Activity) context)
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					((Activity) context)
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					((Activity) context)
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}

			}
		}

	}

	/**
	 * Starts the crop activity on the captured file, with scaling on and no image data returned
	 * inline. Its result comes back under request code 11.
	 */
	private void cropImage(String path) {
		Intent intent = new Intent(context, CropImage.class);
		ApplicationContext.logTrace("imagepath", "URI= " + path);
		intent.putExtra("image-path", path);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		((Activity) context).startActivityForResult(intent,
				11);
	}

	/**
	 * Honours the lock toggle. While locked is set, this call does nothing and the popup stays
	 * open.
	 */
	public void animateOut(final Animation.AnimationListener l) {
		animateOutOrNot(l, true);
	}

	/**
	 * Zooms out whichever face is showing. When autoAnimateOut is true the lock is respected; the
	 * back key passes false, so it closes the popup even when locked. With no listener,
	 * TouchCardDismissListener dismisses the popup at the end. A caller-supplied listener replaces
	 * it, so the popup is then dismissed only if that listener does it.
	 */
	private void animateOutOrNot(Animation.AnimationListener l,
			final boolean autoAnimateOut) {
		if (autoAnimateOut && locked) {
			return;
		}
		View viewToAnimate = isFront ? frontFace : backFace;
		zoomInOutAnimation = AnimationUtils.loadAnimation(context,
				R.anim.anim_zoom_in_out);
		Animation.AnimationListener listener = (null == l) ? new TouchCardDismissListener(
				this)
				: l;
		// While any popup's default dismiss animation is running, the call is dropped, so repeated
		// back presses start only one zoom-out.
		if (!animating) {
			zoomInOutAnimation.setAnimationListener(listener);
			viewToAnimate.startAnimation(zoomInOutAnimation);
		}
	}

	/**
	 * True only after submit has set selectedState to 1; a back press resets it to 0.
	 */
	public boolean isCardSelected() {
		return selectedState == activeState;
	}

	/**
	 * Returns null unless the card is selected. Otherwise it fills a User with the trimmed serial
	 * number, the photo path when a photo was cropped, and the group name for the card type. It
	 * needs inputFields, which exists only for full cards.
	 */
	public User buildResult() {
		User user = null;
		if (isCardSelected()) {
			user = new User();
			user.setSerialNumber(inputFields[0].getText().toString().trim());

			// With no cropped photo, the memo is left unset.
			if (imageUri != null)
				user.setMemo(imageUri.getPath());
			user.setGroup(User.codeToTypeName(getCardType()));
		}
		return user;
	}

	/**
	 * Adds the title block to root: a large icon with a smaller, bouncing icon on its right edge,
	 * a description below, and a hidden 1x1 field that catches keys. Simple cards pass true for
	 * all four corner flags because this block is the whole face. Full cards pass true only for
	 * the last two, matching the detail header above it, which passes only the first two.
	 */
	private View buildTitleView(View root) {
		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout.setId(ViewIdHelper.generateViewId());
		if (isSimple) {
			ViewBackgrounds.applyNormalCornerBackground(titleLayout,
					ColorResources.getPopupBgColor(context), true, true, true,
					true);
		} else {
			ViewBackgrounds.applyNormalCornerBackground(titleLayout,
					ColorResources.getPopupBgColor(context), false, false,
					true, true);
		}

		titleLayout.setPadding(0, ScaledDimens.getInstance().getPopupContentMarginTop(), 0,
				ScaledDimens.getInstance().getPopupContentMarginBottom());
		LinearLayout.LayoutParams paramRoot = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		paramRoot.gravity = Gravity.CENTER;
		((ViewGroup) root).addView(titleLayout, paramRoot);
		ImageView imgIcon = new ImageView(context);
		imgIcon.setId(ViewIdHelper.generateViewId());
		int icon_res_id = ResourceIds.getPhone2RawId(context);
		int icon_width = ScaledDimens.getInstance().getPopupTouchPaymentIconWidth();
		int icon_height = ScaledDimens.getInstance().getPopupTouchPaymentIconHeight();
		imgIcon.setImageDrawable(SvgParser.loadPicture(
				context.getResources(), icon_res_id).getPicture());

		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
				icon_width, icon_height);
		param1.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);

		ImageView nfcIcon = new ImageView(context);
		nfcIcon.setId(ViewIdHelper.generateViewId());
		int nfc_res_id = ResourceIds.getCardRawId(context);
		int nfc_width = ScaledDimens.getInstance().getPopupTouchPaymentIcon2Width();
		int nfc_height = ScaledDimens.getInstance().getPopupTouchPaymentIcon2Height();
		nfcIcon.setImageDrawable(SvgParser.loadPicture(
				context.getResources(), nfc_res_id).getPicture());

		Animation bounceIn = SlideAnimations.createBounceIn();
		// setAnimation rather than startAnimation, so the bounce begins when the icon is first
		// drawn.
		nfcIcon.setAnimation(bounceIn);

		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				nfc_width, nfc_height);
		// Centres the small icon vertically on the large one; for example, heights 80 and 40 give
		// a top margin of 40 - 20 = 20.
		param2.topMargin = (icon_height / 2) - (nfc_height / 2);
		param2.addRule(RelativeLayout.ALIGN_RIGHT, imgIcon.getId());

		// The small icon is added first, so the large icon is drawn over it where they overlap.
		titleLayout.addView(nfcIcon, param2);
		titleLayout.addView(imgIcon, param1);

		TextView txtTitle = new TextView(context);
		txtTitle.setId(ViewIdHelper.generateViewId());
		if (isSimple) {
			txtTitle.setText(StringResources
					.getRegisterTouchDescription(context));
		} else {
			txtTitle.setText(StringResources
					.getTouchPaymentDescription(context));
		}
		txtTitle.setTypeface(null, Typeface.NORMAL);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens
				.getInstance().getPopupDescriptionSize());
		txtTitle.setTextColor(ColorResources.getPopupDescriptionColor(context));
		txtTitle.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams paramTitle = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		paramTitle.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		paramTitle.addRule(RelativeLayout.BELOW, imgIcon.getId());
		paramTitle.topMargin = ScaledDimens.getInstance().getPopupContentMarginSpaceNormal();

		titleLayout.addView(txtTitle, paramTitle);

		// 1x1 edit text that receives key events (back key) for the popup
		EditText focusView = new EditText(context);
		focusView.setOnKeyListener(this);
		ViewBackgrounds.applyRoundedStrokeBackground(focusView, 0, 0, 0, 0);
		titleLayout.addView(focusView, new RelativeLayout.LayoutParams(1, 1));
		// Returns the description text rather than the layout, so updateTitle can change it.
		return txtTitle;
	}

	/**
	 * Adds a header to root in the card's colour, with the card text centred, a flip box on the
	 * right and a lock toggle on the left. It runs once per face, so each face has its own flip
	 * and lock controls, all sharing flipListener and toggleListener.
	 */
	private View buildDetailView(View root) {
		RelativeLayout detailLayout = new RelativeLayout(context);
		detailLayout.setId(0);
		ViewBackgrounds.applyNormalCornerBackground(detailLayout, card.getColor(),
				true, true, false, false);

		LinearLayout.LayoutParams paramRoot = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ScaledDimens.getInstance().getPopupHeaderHeight());
		paramRoot.gravity = Gravity.CENTER;
		((ViewGroup) root).addView(detailLayout, paramRoot);

		TextView txtTitle = new TextView(context);
		txtTitle.setId(ViewIdHelper.generateViewId());
		txtTitle.setText(card.getText());
		txtTitle.setTypeface(null, Typeface.BOLD);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens
				.getInstance().getPopupTitleSize());
		txtTitle.setTextColor(ColorResources.getPopupTitleTextColor(context));
		txtTitle.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams paramTitle = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		paramTitle.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		detailLayout.addView(txtTitle, paramTitle);

		RelativeLayout closeLayout = new RelativeLayout(context);
		closeLayout.setId(ViewIdHelper.generateViewId());
		closeLayout.setOnClickListener(flipListener);
		ViewBackgrounds.applyRoundedStrokeBackground(closeLayout,
				ColorResources.getPopupTitleTextColor(context),
				ScaledDimens.getInstance().getPopupSwitchBoxBorder(), ScaledDimens.getInstance()
						.getInputBlockBorderCornerRadius(), Color.TRANSPARENT);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getPopupSwitchBoxWidth(), ScaledDimens.getInstance()
						.getPopupSwitchBoxHeight());
		params1.rightMargin = ScaledDimens.getInstance().getPopupSwitchBoxMarginSpace();
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		detailLayout.addView(closeLayout, params1);

		ImageView imgIcon = new ImageView(context);
		// The front face's header gets the camera icon and the back face's header gets the card
		// icon.
		int iconRawId = root.equals(frontFace) ? ResourceIds
				.getVerifyCameraRawId(context) : ResourceIds
				.getVerifyCardRawId(context);
		PictureDrawable svg = SvgParser.loadPicture(context.getResources(), iconRawId)
				.getPicture();
		Drawable d = ScreenUtil.toDrawable(svg);

		// OR-ing 0xff000000 gives the filter colour full alpha, so MULTIPLY tints the icon's
		// colour and keeps the icon's own alpha.
		imgIcon.setColorFilter(0xff000000
				| ColorResources.getPopupTitleTextColor(context),
				PorterDuff.Mode.MULTIPLY);
		imgIcon.setImageDrawable(d);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getPopupSwitchIconWidth(), ScaledDimens.getInstance()
						.getPopupSwitchIconHeight());
		params2.addRule(RelativeLayout.CENTER_IN_PARENT);
		closeLayout.addView(imgIcon, params2);

		// ToggleClickListener expects the unlock icon as child 0 and the lock icon as child 1,
		// which is the order they are added below.
		RelativeLayout toggleLayout = new RelativeLayout(context);
		toggleLayout.setId(ViewIdHelper.generateViewId());
		toggleLayout.setOnClickListener(toggleListener);

		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getPopupSwitchBoxWidth(), ScaledDimens.getInstance()
						.getPopupSwitchBoxHeight());
		params3.leftMargin = ScaledDimens.getInstance().getPopupSwitchBoxMarginSpace();
		params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		detailLayout.addView(toggleLayout, params3);

		ImageView imgNormal = new ImageView(context);
		PictureDrawable svgNormal = SvgParser.loadPicture(context.getResources(),
				ResourceIds.getUnlockIconRawId()).getPicture();
		Drawable dNormal = ScreenUtil.toDrawable(svgNormal);

		imgNormal.setColorFilter(0xff000000
				| ColorResources.getPopupAttendPinNormalColor(context),
				PorterDuff.Mode.MULTIPLY);
		imgNormal.setImageDrawable(dNormal);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getPopupSwitchIconWidth(), ScaledDimens.getInstance()
						.getPopupSwitchIconWidth());
		params4.addRule(RelativeLayout.CENTER_IN_PARENT);
		toggleLayout.addView(imgNormal, params4);

		ImageView imgPressed = new ImageView(context);
		// The lock icon starts hidden, matching locked being false.
		imgPressed.setVisibility(View.GONE);
		PictureDrawable svgPressed = SvgParser.loadPicture(context.getResources(),
				ResourceIds.getLockIconRawId()).getPicture();
		Drawable dPressed = ScreenUtil.toDrawable(svgPressed);

		imgPressed.setColorFilter(0xff000000
				| ColorResources.getPopupAttendPinPressedColor(context),
				PorterDuff.Mode.MULTIPLY);
		imgPressed.setImageDrawable(dPressed);
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getPopupSwitchIconWidth(), ScaledDimens.getInstance()
						.getPopupSwitchIconWidth());
		params5.addRule(RelativeLayout.CENTER_IN_PARENT);
		toggleLayout.addView(imgPressed, params5);

		return detailLayout;
	}

	/**
	 * Builds the back face below its header. It holds a photo preview with the camera icon over
	 * it, a numeric serial-number field, and a submit button labelled with the card text. It sets
	 * previewImage and inputFields, which onActivityResult and buildResult use later.
	 */
	private void buildBackFace(View parent) {
		RelativeLayout backLayout = new RelativeLayout(context);
		backLayout.setId(ViewIdHelper.generateViewId());
		ViewBackgrounds.applyNormalCornerBackground(backLayout,
				ColorResources.getPopupBgColor(context), false, false, true,
				true);
		backLayout.setPadding(0, 0, 0, ScaledDimens.getInstance().getPopupContentMarginSpaceNormal());

		LinearLayout.LayoutParams paramRoot = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		paramRoot.gravity = Gravity.CENTER;
		((ViewGroup) parent).addView(backLayout, paramRoot);

		ImageView preview = new ImageView(context);
		previewImage = preview;
		preview.setScaleType(ScaleType.CENTER_CROP);
		preview.setId(ViewIdHelper.generateViewId());
		preview
				.setBackgroundColor(ColorResources
						.getPopupAttendPicPreviewBgColor(context));

		RelativeLayout.LayoutParams previewParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ScaledDimens
						.getInstance().getPopupAttendPicPreviewHeight());
		backLayout.addView(preview, previewParam);

		ImageView camera = new ImageView(context);
		camera.setId(ViewIdHelper.generateViewId());
		camera.setOnClickListener(new CaptureClickListener(this));
		int iconRawId = ResourceIds.getVerifyCameraRawId(context);
		PictureDrawable svg = SvgParser.loadPicture(context.getResources(), iconRawId)
				.getPicture();
		Drawable d = ScreenUtil.toDrawable(svg);

		int clrCamera = ColorResources.getPopupAttendCameraBgColor(context);
		camera.setColorFilter(0xff000000 | clrCamera, PorterDuff.Mode.MULTIPLY);
		camera.setImageDrawable(d);
		// setImageAlpha exists only from API 16; older versions use the deprecated setAlpha(int).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// The alpha comes from the top byte of the camera colour, since the colour filter
			// above forces full alpha.
			camera.setImageAlpha(clrCamera >> 24);
		} else {
			camera.setAlpha(clrCamera >> 24);
		}

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getPopupAttendCameraWidth(), ScaledDimens.getInstance()
						.getPopupAttendCameraHeight());
		params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// Aligning both top and bottom to the preview stretches the camera box to the preview's
		// height, centred horizontally over it.
		params2.addRule(RelativeLayout.ALIGN_TOP, preview.getId());
		params2.addRule(RelativeLayout.ALIGN_BOTTOM, preview.getId());
		backLayout.addView(camera, params2);

		RelativeLayout editLayout = new RelativeLayout(context);
		editLayout.setId(ViewIdHelper.generateViewId());

		RelativeLayout.LayoutParams paramEditLayout = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		paramEditLayout.topMargin = ScaledDimens.getInstance().getPopupLoginContentMarginTop();
		paramEditLayout.addRule(RelativeLayout.BELOW, preview.getId());
		paramEditLayout.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		backLayout.addView(editLayout, paramEditLayout);

		inputFields = new EditText[1];
		inputFields[0] = new EditText(context);

		inputFields[0].setId(ViewIdHelper.generateViewId());
		inputFields[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens
				.getInstance().getPopupLoginContentInputTextSize());
		inputFields[0].setTextColor(ColorResources
				.getInputEditTextColor(context));
		inputFields[0].setGravity(Gravity.CENTER_VERTICAL);
		inputFields[0].setSingleLine();
		inputFields[0].setInputType(InputType.TYPE_CLASS_NUMBER);
		inputFields[0].setPadding(ScaledDimens.getInstance().getInputBlockEditTextLeftPadding(), 0, 0, 0);
		inputFields[0].setHintTextColor(ColorResources
				.getInputEditHintTextColor(context));
		// Uses the second hint. If it contains "$s", it is formatted with the current group token
		// name; a null template leaves the field with no hint.
		String hintTemplate = StringResources.getAddUserHints(context)[1];
		String hint = null;
		if (hintTemplate != null) {
			if (hintTemplate.contains("$s"))
				hint = String.format(hintTemplate, StringResources
						.getCurrentGroupTokenName());
			else {
				hint = hintTemplate;
			}
		}
		inputFields[0].setHint(hint);
		ViewBackgrounds.applyRoundedStrokeBackground(inputFields[0],
				ColorResources.getPopupLoginInputBorderColor(context),
				ScaledDimens.getInstance().getPopupLoginContentInputBorder(), ScaledDimens.getInstance()
						.getPopupLoginContentInputBorderCornerRadius(), ColorResources
						.getPopupLoginInputBgColor(context));

		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getPopupLoginContentInputWidth(), ScaledDimens.getInstance()
						.getPopupLoginContentInputHeight());
		editLayout.addView(inputFields[0], param2);

		TextView submitText = new TextView(context);
		submitText.setOnClickListener(new SubmitClickListener(this));
		submitText.setId(ViewIdHelper.generateViewId());
		submitText.setTypeface(null, Typeface.BOLD);
		submitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens
				.getInstance().getButtonTextSize());
		submitText.setGravity(Gravity.CENTER);
		submitText.setTextColor(ColorResources
				.getPopupLoginButtonTextColor(context));
		submitText.setPadding(ScaledDimens.getInstance().getInputBlockEditTextLeftPadding(), 0, ScaledDimens
				.getInstance().getInputBlockEditTextLeftPadding(), 0);
		submitText.setText(card.getText());
		ViewBackgrounds.applyRoundedStrokeBackground(submitText,
				ColorResources.getPopupLoginButtonBorderColor(context),
				ScaledDimens.getInstance().getPopupLoginContentButtonBorder(), ScaledDimens.getInstance()
						.getPopupLoginContentButtonBorderCornerRadius(), ColorResources
						.getPopupLoginButtonBgColor(context));

		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getPopupLoginContentButtonWidth(), ScaledDimens.getInstance()
						.getButtonHeight());
		params3.topMargin = ScaledDimens.getInstance().getPopupLoginContentMarginSpaceNormal();
		params3.addRule(RelativeLayout.BELOW, editLayout.getId());
		params3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		backLayout.addView(submitText, params3);

		// The back key on this field closes the popup, just as it does on the hidden field on the
		// front.
		inputFields[0].setOnKeyListener(this);
		inputFields[0].setOnEditorActionListener(new DoneActionListener(this,
				submitText));
	}

	/**
	 * Field initialisers run during construction, so this and toggleListener are already set when
	 * create calls initLayout.
	 */
	OnClickListener flipListener = new TouchCardFlipClickListener(this);

	/**
	 * Rotates the visible face, chosen by the isFront parameter rather than the field, from 'from'
	 * to 'to' degrees over 500 ms. FlipEndAnimationListener then posts the face swap. The pivot is
	 * the face's current centre; for example, a 600x400 face turns about (300, 200).
	 */
	final void flip(float from, float to, boolean isFront, View front,
			View back) {
		final View visibleFace = isFront ? front : back;
		final float centerX = visibleFace.getWidth() / 2.0f;
		final float centerY = visibleFace.getHeight() / 2.0f;

		final FlipAnimation flipAnimation = new FlipAnimation(from, to,
				centerX, centerY);
		flipAnimation.setDuration(500);
		// Keeps the face at its end angle instead of snapping back when the animation ends.
		flipAnimation.setFillAfter(true);
		flipAnimation.setInterpolator(new AccelerateInterpolator());
		flipAnimation.setAnimationListener(new FlipEndAnimationListener(this,
				visibleFace, isFront, front, back));
		if (isFront) {
			front.startAnimation(flipAnimation);
		} else {
			back.startAnimation(flipAnimation);
		}
	}

	OnClickListener toggleListener = new ToggleClickListener(this);

	/**
	 * Builds a translucent root holding frontFace and, for full cards, a hidden backFace.
	 * frontFace must be the root's first child because playZoomIn animates child 0. The front
	 * header is added before the title so it sits above it. The back face gets its header and then
	 * its body.
	 */
	private void initLayout() {
		rootView = new RelativeLayout(context);
		rootView.setScrollContainer(true);
		rootView.setId(0);
		this.setContentView(rootView);
		rootView.setBackgroundColor(ColorResources
				.getPopupTransparentBgColor(context));
		frontFace = new LinearLayout(context);
		frontFace.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams location1 = new RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getPopupWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		location1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		((ViewGroup) rootView).addView(frontFace, location1);
		if (!isSimple) {
			backFace = new LinearLayout(context);
			backFace.setVisibility(View.GONE);
			backFace.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams location2 = new RelativeLayout.LayoutParams(
					ScaledDimens.getInstance().getPopupWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			location2.addRule(RelativeLayout.CENTER_IN_PARENT,
					RelativeLayout.TRUE);
			((ViewGroup) rootView).addView(backFace, location2);
		}

		if (!isSimple) {
			detailView = buildDetailView(frontFace);
		}
		titleView = buildTitleView(frontFace);
		if (!isSimple) {
			buildDetailView(backFace);
			buildBackFace(backFace);
		}
	}

	/**
	 * Attaches the zoom-in to the root's first child, frontFace. setAnimation makes it run on the
	 * view's next draw rather than at once.
	 */
	public void playZoomIn(Animation.AnimationListener l) {
		View target = ((ViewGroup) rootView).getChildAt(0);
		zoomInAnimation = AnimationUtils.loadAnimation(context,
				R.anim.anim_zoom_in);
		zoomInAnimation.setAnimationListener(l);
		target.setAnimation(zoomInAnimation);

	}

	public boolean hasType() {
		// Zero, for example from create with the Integer 0, means no type.
		return cardType != 0;
	}

	/**
	 * Replaces the description text that buildTitleView set.
	 */
	public void updateTitle() {
		((TextView) titleView).setText(StringResources
				.getNfcTouchDescription(context));
	}

	public int getTypeCode() {
		return getCardType();
	}

	public int getCardType() {
		return cardType;
	}

	/**
	 * Plays the sound for the card's own code, but only for the two codes tested here; any other
	 * code is silent.
	 */
	public void playOpenSound() {
		if (cardType == 8 || cardType == 603979776) {
			int code = getTypeCode();
			SoundManager.getInstance().playSound(context, code);
		}
	}

	/**
	 * Follows the same pattern for the twelve codes tested below; SoundManager picks the sound
	 * from the code.
	 */
	public void playTypeSound() {
		if (cardType == 285212672
				|| cardType == 301989888
				|| cardType == 318767104
				|| cardType == 335544320
				|| cardType == 286261248
				|| cardType == 303038464
				|| cardType == 336592896
				|| cardType == 352321536
				|| cardType == 369098752
				|| cardType == 287309824
				|| cardType == 304087040 || cardType == 2) {

			int code = getTypeCode();
			SoundManager.getInstance().playSound(context, code);
		}
	}

	/**
	 * Shared by the hidden front field and the serial-number field. The back key clears the
	 * selection to 0 and zooms out without checking the lock, and the event is consumed. Any other
	 * key is passed on unhandled.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			selectedState = initialState;
			animateOutOrNot(null, false);
			return true;
		}
		return false;
	}

}
