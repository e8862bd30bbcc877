/*
 * A full-screen popup that centres two card faces on a translucent layer. The front face has a
 * header and an ID/password login form; the back face has the same header and a phone-and-card tap
 * illustration. create builds the popup, sets item and type, then calls initViews, which creates
 * every view the listener classes later touch, and then attaches the zoom-in animation. The header
 * switch flips the faces through flip and FlipAnimationListener. frontShown, result and the static
 * animating flag are shared with those listeners. The back key sets result to 0 and plays the exit
 * animation, which dismisses the popup.
 */
package com.alnedor.tappcard;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.a.svg.SvgParser;
import com.alnedor.model.ManagerUser;
import com.alnedor.model.User;
import com.alnedor.support.ColorResources;
import com.alnedor.support.LoginPreferences;
import com.alnedor.support.ResourceIds;
import com.alnedor.support.ScaledDimens;
import com.alnedor.support.ScreenUtil;
import com.alnedor.support.SlideAnimations;
import com.alnedor.support.StringResources;
import com.alnedor.support.ViewBackgrounds;
import com.alnedor.support.ViewIdHelper;
import com.alnedor.ui.FlipAnimation;

public class NfcLoginPopupWindow extends PopupWindow
                            implements android.view.View.OnKeyListener {

    private final int frontSide = 0;
    private final int backSide = 1;

    /**
     * NfcStateAnimationListener casts this to MainActivity, so it must be that activity.
     */
    Context context;
    private View contentLayer;
    LinearLayout frontLayer;
    LinearLayout backLayer;
    private View frontRoot;
    private View backTitle;
    /**
     * ImeActionListener clicks this button when the keyboard sends Done.
     */
    TextView loginButton;
    /**
     * Index 0 is the ID field and index 1 the password field; collectCredentials and
     * RememberCheckListener rely on this order.
     */
    EditText[] inputFields;
    /**
     * Static and passed to the superclass constructor, so the window takes focus and its text
     * fields can receive keyboard input.
     */
    private static boolean focusable = true;
    private CheckBox rememberCheck;

    private Animation zoomInAnimation;
    private Animation zoomInOutAnimation;
    /**
     * Passed to FlipSwapRunnable on every flip; initViews assigns it last.
     */
    Animation.AnimationListener flipListener;
    private View.OnClickListener switchClickListener;

    /**
     * -1 until the user acts, 1 after a login click from the front face, 0 after the back key.
     */
    int result;
    /**
     * True while the front face is current or being turned to; FlipClickListener toggles it at
     * click time.
     */
    boolean frontShown;
    /**
     * Static, so all popup instances share it; DismissAnimationListener keeps it true while an
     * exit animation runs.
     */
    static boolean animating;
    private int type;
    /**
     * Supplies the header title and colour; it must be set before initViews, because buildHeader
     * reads it.
     */
    private MetroObject item;
    private boolean enabled;


    public NfcLoginPopupWindow(Context context) {
        // Starts with no content view and match-parent size; initViews supplies the content later.
        super(null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, focusable);
        frontShown = true;
        result = -1;
        enabled = true;
        // Both headers share this one listener for their switch boxes.
        switchClickListener = new FlipClickListener(this);

        this.context = context;
    }

    /**
     * Adds a fixed-height header row in the item's colour to root and returns it. The row holds a
     * centred title and, at the right, a bordered switch box that runs listener on click. The box
     * icon depends on the face: frontLayer gets the verify-card icon and any other root gets the
     * key icon. frontLayer must therefore be assigned before the front header is built.
     */
    private View buildHeader(final View root, View.OnClickListener listener) {
        RelativeLayout header;
        RelativeLayout.LayoutParams RelativeLayoutparams;
        TextView title;
        RelativeLayout backroot;


        header = new RelativeLayout(context);
        header.setId(0);
        ViewBackgrounds.applyNormalCornerBackground(header, item.getColor(), true, true, false, false);
        LinearLayout.LayoutParams root_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScaledDimens.getInstance().getPopupHeaderHeight());
        root_param.gravity = Gravity.CENTER;
        ((ViewGroup) root).addView(header, root_param);
        // create title
        title = new TextView(context);
        title.setId(ViewIdHelper.generateViewId());
        title.setText(item.getText());
        title.setTypeface(null, Typeface.BOLD);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getPopupTitleSize());
        title.setTextColor(ColorResources.getPopupTitleTextColor(context));
        title.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams RelativeLayoutparams_title =new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayoutparams_title.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        header.addView(title, RelativeLayoutparams_title);
        // switch flipping layer
        backroot = new RelativeLayout(context);
        backroot.setId(ViewIdHelper.generateViewId());
        backroot.setOnClickListener(listener);
        ViewBackgrounds.applyRoundedStrokeBackground(backroot, ColorResources.getPopupTitleTextColor(context), ScaledDimens.getInstance().getPopupSwitchBoxBorder(), ScaledDimens.getInstance().getInputBlockBorderCornerRadius(), 0x00000000);
        RelativeLayoutparams =new RelativeLayout.LayoutParams(ScaledDimens.getInstance().getPopupSwitchBoxWidth(), ScaledDimens.getInstance().getPopupSwitchBoxHeight());
        RelativeLayoutparams.rightMargin = ScaledDimens.getInstance().getPopupSwitchBoxMarginSpace();
        RelativeLayoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        RelativeLayoutparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        header.addView(backroot, RelativeLayoutparams);
        // loading svg
        final ImageView backitem = new ImageView(context);
        // The SVG picture is turned into a Drawable; the resource is chosen by comparing root with
        // frontLayer.
        Drawable mDrawable = ScreenUtil.toDrawable(SvgParser.loadPicture(context.getResources(), (root.equals(frontLayer))?ResourceIds.getVerifyCardRawId(context):ResourceIds.getKeyRawId(context)).getPicture());
        // ORing in 0xff000000 makes the tint colour fully opaque before MULTIPLY, so the icon
        // takes the title colour even if the resource colour has no alpha byte.
        backitem.setColorFilter(0xff000000 | ColorResources.getPopupTitleTextColor(context), PorterDuff.Mode.MULTIPLY);
        backitem.setImageDrawable(mDrawable);
        RelativeLayout.LayoutParams RelativeLayoutboxparams =new RelativeLayout.LayoutParams(ScaledDimens.getInstance().getPopupSwitchIconWidth(), ScaledDimens.getInstance().getPopupSwitchIconHeight());
        RelativeLayoutboxparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        backroot.addView(backitem, RelativeLayoutboxparams);

        return header;
    }

    /**
     * Builds the popup and prepares its entry animation, then returns it; nothing here shows the
     * window, so the caller does that. obj may be an Integer type code or a MetroObject. Any other
     * object leaves item null, and buildHeader then throws at item.getColor(), so callers must
     * pass one of those two types.
     */
    static NfcLoginPopupWindow create(Context context, Object obj) {
        NfcLoginPopupWindow popup = new NfcLoginPopupWindow(context);

        // A bare type code gets the login title and colour, as the drawer's login button gives.
        if (obj instanceof Integer)
            obj = new MetroObject((Integer) obj, StringResources.getAclManagerLoginTitle(context), ColorResources.getPopupTitleBgColor(context));
        // The Integer branch above feeds this one, so both accepted inputs end with item and type
        // set.
        if (obj instanceof MetroObject)
        {
            popup.item = (MetroObject) obj;
            popup.type = popup.item.getCode();
        }
        popup.initViews();
        // A null listener means nothing is called back when the entry animation runs.
        popup.showAnimated(null);

        return popup;
    }

    /**
     * Starts the first quarter-turn of a flip on the face that is showing before the flip. It
     * rotates about that face's centre for 500 ms with an accelerating curve, and
     * FlipAnimationListener posts the swap when it ends. For example, a 600 by 400 face turns
     * about the point (300, 200).
     */
    final void flip(float from, float to, boolean isFront, View front, View back) {
        View visibleFace = isFront ? front : back;
        // getWidth and getHeight are 0 before layout, so a flip made that early pivots on the
        // corner.
        float centerX = visibleFace.getWidth() / 2.0F;
        float centerY = visibleFace.getHeight() / 2.0F;
        FlipAnimation rotation3d = new FlipAnimation(from, to, centerX, centerY);
        rotation3d.setDuration(500L);
        // fillAfter holds the face at its end angle, edge-on, until the swap replaces it.
        rotation3d.setFillAfter(true);
        rotation3d.setInterpolator(new AccelerateInterpolator());
        rotation3d.setAnimationListener(new FlipAnimationListener(this, visibleFace, isFront, front, back));

        if (isFront) {
            front.startAnimation(rotation3d);
        } else {
            back.startAnimation(rotation3d);
        }
    }

    /**
     * Adds the front face's form under its header: the ID field, password field, auto-login
     * checkbox and login button, stacked in that order in a horizontally centred RelativeLayout.
     * Each view sits BELOW the previous one by id. The method assigns inputFields, loginButton and
     * rememberCheck, and it fills both fields from LoginPreferences when auto-login is on.
     */
    private void buildLoginForm(final View root) {
        RelativeLayout formroot;
        LinearLayout.LayoutParams LinearLayoutparams;
        RelativeLayout inputsview;
        RelativeLayout.LayoutParams RelativeLayoutparams;
        ScaledDimens dimens;


        // login wrapper
        formroot = new RelativeLayout(context);
        formroot.setId(ViewIdHelper.generateViewId());
        ViewBackgrounds.applyNormalCornerBackground(formroot, ColorResources.getPopupBgColor(context), false, false, true, true);
        dimens = ScaledDimens.getInstance();
        formroot.setPadding(0, dimens.getPopupLoginContentMarginTop(), 0, dimens.getPopupLoginContentMarginBottom());
        LinearLayoutparams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayoutparams.gravity = Gravity.CENTER;
        ((ViewGroup) root).addView(formroot, LinearLayoutparams);
        inputsview = new RelativeLayout(context);
        inputsview.setId(ViewIdHelper.generateViewId());
        RelativeLayoutparams =new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        formroot.addView(inputsview, RelativeLayoutparams);
        inputFields = new EditText[2];
        inputFields[0] = new EditText(context);
        inputFields[0].setId(ViewIdHelper.generateViewId());
        inputFields[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens.getPopupLoginContentInputTextSize());
        inputFields[0].setTextColor(ColorResources.getInputEditTextColor(context));
        inputFields[0].setGravity(Gravity.CENTER_VERTICAL);
        inputFields[0].setSingleLine();
        // The email variation gives the ID field an email-style keyboard.
        inputFields[0].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        inputFields[0].setPadding(ScaledDimens.getInstance().getInputBlockEditTextLeftPadding(), 0, 0, 0);
        inputFields[0].setHintTextColor(ColorResources.getInputEditHintTextColor(context));
        ViewBackgrounds.applyRoundedStrokeBackground(inputFields[0], ColorResources.getPopupLoginInputBorderColor(context), dimens.getPopupLoginContentInputBorder(), dimens.getPopupLoginContentInputBorderCornerRadius(), ColorResources.getPopupLoginInputBgColor(context));
        inputFields[1] = new EditText(context);
        inputFields[1].setId(ViewIdHelper.generateViewId());
        inputFields[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens.getPopupLoginContentInputTextSize());
        inputFields[1].setTextColor(ColorResources.getInputEditTextColor(context));
        inputFields[1].setGravity(Gravity.CENTER_VERTICAL);
        inputFields[1].setSingleLine();
        // The password variation masks the typed characters.
        inputFields[1].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        inputFields[1].setPadding(ScaledDimens.getInstance().getInputBlockEditTextLeftPadding(), 0, 0, 0);
        inputFields[1].setHintTextColor(ColorResources.getInputEditHintTextColor(context));
        ViewBackgrounds.applyRoundedStrokeBackground(inputFields[1], ColorResources.getPopupLoginInputBorderColor(context), dimens.getPopupLoginContentInputBorder(), dimens.getPopupLoginContentInputBorderCornerRadius(), ColorResources.getPopupLoginInputBgColor(context));
        loginButton = new TextView(context);
        loginButton.setId(ViewIdHelper.generateViewId());
        loginButton.setTypeface(null, Typeface.BOLD);
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens.getPopupLoginContentButtonTextSize());
        loginButton.setGravity(Gravity.CENTER);
        loginButton.setTextColor(ColorResources.getPopupLoginButtonTextColor(context));
        loginButton.setPadding(ScaledDimens.getInstance().getInputBlockEditTextLeftPadding(), 0, ScaledDimens.getInstance().getInputBlockEditTextLeftPadding(), 0);
        ViewBackgrounds.applyRoundedStrokeBackground(loginButton, ColorResources.getPopupLoginButtonBorderColor(context), dimens.getPopupLoginContentButtonBorder(), dimens.getPopupLoginContentButtonBorderCornerRadius(), ColorResources.getPopupLoginButtonBgColor(context));
        rememberCheck = new CheckBox(context);
        rememberCheck.setId(ViewIdHelper.generateViewId());
        rememberCheck.setTypeface(null, Typeface.BOLD);
        rememberCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens.getPopupLoginContentButtonTextSize());
        rememberCheck.setTextColor(ColorResources.getPopupLoginButtonTextColor(context));
        // The box starts in the stored auto-login state; RememberCheckListener saves later
        // changes.
        rememberCheck.setChecked(LoginPreferences.getInstance().isAutoLogin());
        rememberCheck.setOnClickListener(new RememberCheckListener(this));
        loginButton.setOnClickListener(new LoginClickListener(this));
        RelativeLayoutparams = new RelativeLayout.LayoutParams(
                ScaledDimens.getInstance().getPopupLoginContentInputWidth(),
                ScaledDimens.getInstance().getPopupLoginContentInputHeight());
        inputsview.addView(inputFields[0], RelativeLayoutparams);
        RelativeLayoutparams = new RelativeLayout.LayoutParams(
                ScaledDimens.getInstance().getPopupLoginContentInputWidth(),
                ScaledDimens.getInstance().getPopupLoginContentInputHeight());
        RelativeLayoutparams.topMargin = ScaledDimens.getInstance().getPopupLoginContentMarginSpaceSmall();
        // BELOW rules resolve through these generated ids, so each stacked view needs its id set
        // before a later view refers to it.
        RelativeLayoutparams.addRule(RelativeLayout.BELOW, inputFields[0].getId());
        inputsview.addView(inputFields[1], RelativeLayoutparams);
        RelativeLayoutparams = new RelativeLayout.LayoutParams(
                ScaledDimens.getInstance().getPopupLoginContentButtonWidth(),
                ScaledDimens.getInstance().getPopupLoginContentButtonHeight());
        RelativeLayoutparams.topMargin = ScaledDimens.getInstance().getPopupLoginContentMarginSpaceNormal();
        RelativeLayoutparams.addRule(RelativeLayout.BELOW, inputFields[1].getId());
        inputsview.addView(rememberCheck, RelativeLayoutparams);
        RelativeLayoutparams = new RelativeLayout.LayoutParams(
                ScaledDimens.getInstance().getPopupLoginContentButtonWidth(),
                ScaledDimens.getInstance().getPopupLoginContentButtonHeight());
        RelativeLayoutparams.topMargin = ScaledDimens.getInstance().getPopupLoginContentMarginSpaceNormal();
        RelativeLayoutparams.addRule(RelativeLayout.BELOW, rememberCheck.getId());
        inputsview.addView(loginButton, RelativeLayoutparams);
        loginButton.setText(StringResources.getAclManagerLoginButton(context));
        // Entries 1 and 2 of the hint array go to the ID and password fields.
        String str[] = StringResources.getAddManagerHints(context);
        inputFields[0].setHint(str[1]);
        inputFields[1].setHint(str[2]);
        rememberCheck.setText(StringResources.getAutoLoginCheckbox(context));
        // Prefill follows the same stored flag as the checkbox.
        if (LoginPreferences.getInstance().isAutoLogin())
        {
            inputFields[0].setText(LoginPreferences.getInstance().getLoginId());
            inputFields[1].setText(LoginPreferences.getInstance().getLoginPasswd());
        }
        // Both fields send the back key to onKey and Done to the login button, and
        // TouchBlockListener consumes their touches while the back face is current.
        for (int i = 0; i < 2; i++)
        {
            inputFields[i].setOnKeyListener(this);
            inputFields[i].setOnEditorActionListener(new ImeActionListener(this));
            inputFields[i].setOnTouchListener(new TouchBlockListener(this));
        }
    }

    /**
     * Adds the back face's content: a phone icon with a card icon over its right side, a
     * description line below, and a 1 by 1 transparent EditText. It returns the description
     * TextView, which initViews stores as backTitle so that setTitle can change its text later.
     */
    private View buildLogo(final View root) {
        final RelativeLayout wrapper;
        LinearLayout.LayoutParams LinearLayoutparams;
        final ImageView phoneIcon;
        int resId;
        int logoHeight;
        int logoWidth;
        int cardHeight;
        int cardWidth;
        RelativeLayout.LayoutParams RelativeLayoutparams;
        RelativeLayout.LayoutParams phoneParams;
        final TextView descText;
        final EditText hiddenTarget;


        wrapper = new RelativeLayout(context);
        wrapper.setId(ViewIdHelper.generateViewId());
        ViewBackgrounds.applyNormalCornerBackground(wrapper, ColorResources.getPopupBgColor(context), false, false, true, true);
        wrapper.setPadding(0, ScaledDimens.getInstance().getPopupContentMarginTop(), 0, ScaledDimens.getInstance().getPopupContentMarginBottom());
        LinearLayoutparams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayoutparams.gravity = Gravity.CENTER;
        ((ViewGroup) root).addView(wrapper, LinearLayoutparams);
        phoneIcon = new ImageView(context);
        phoneIcon.setId(ViewIdHelper.generateViewId());
        resId = ResourceIds.getPhone2RawId(context);
        logoWidth = ScaledDimens.getInstance().getPopupTouchPaymentIconWidth();
        logoHeight = ScaledDimens.getInstance().getPopupTouchPaymentIconHeight();
        // loadPicture's result is used as the image drawable directly here, while buildHeader
        // wraps it with ScreenUtil.toDrawable.
        phoneIcon.setImageDrawable(SvgParser.loadPicture(context.getResources(), resId).getPicture());
        phoneParams =new RelativeLayout.LayoutParams(logoWidth, logoHeight);
        phoneParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        ImageView cardIcon = new ImageView(context);
        cardIcon.setId(ViewIdHelper.generateViewId());
        resId = ResourceIds.getCardRawId(context);
        cardWidth = ScaledDimens.getInstance().getPopupTouchPaymentIcon2Width();
        cardHeight = ScaledDimens.getInstance().getPopupTouchPaymentIcon2Height();
        cardIcon.setImageDrawable(SvgParser.loadPicture(context.getResources(), resId).getPicture());

        // setAnimation attaches the bounce so it runs when the icon is first drawn.
        cardIcon.setAnimation(SlideAnimations.createBounceIn());

        // card icon is vertically centred on the phone icon and aligned to its right edge
        RelativeLayoutparams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
        // Centres the card vertically on the phone: a 200 px phone and an 80 px card give 100 - 40
        // = 60 px. Integer division rounds each half down, so odd heights can be off by one pixel.
        RelativeLayoutparams.topMargin = logoHeight / 2 - cardHeight / 2;
        RelativeLayoutparams.addRule(RelativeLayout.ALIGN_RIGHT, phoneIcon.getId());
        wrapper.addView(cardIcon, RelativeLayoutparams);
        // Added after the card, so the phone is drawn on top where the two overlap.
        wrapper.addView(phoneIcon, phoneParams);
        descText = new TextView(context);
        descText.setId(ViewIdHelper.generateViewId());
        descText.setText(StringResources.getTouchPaymentDescription(context));
        descText.setTypeface(null, Typeface.NORMAL);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getPopupDescriptionSize());
        descText.setTextColor(ColorResources.getPopupDescriptionColor(context));
        descText.setGravity(Gravity.CENTER);
        RelativeLayoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        RelativeLayoutparams.addRule(RelativeLayout.BELOW, phoneIcon.getId());
        RelativeLayoutparams.topMargin = ScaledDimens.getInstance().getPopupContentMarginSpaceNormal();
        wrapper.addView(descText, RelativeLayoutparams);
        // This invisible field is a focusable view on the back face that sends keys to onKey,
        // because the form fields sit on the hidden front face.
        hiddenTarget = new EditText(context);
        hiddenTarget.setOnKeyListener(this);
        ViewBackgrounds.applyRoundedStrokeBackground(hiddenTarget, 0x00000000, 0, 0, 0x00000000);
        wrapper.addView(hiddenTarget, new RelativeLayout.LayoutParams(1, 1));

        return descText;
    }


    /**
     * Makes a translucent content layer and centres two faces of popup width on it: frontLayer
     * starts visible and backLayer starts GONE until a flip swaps them. The order of steps
     * matters. frontLayer must exist before buildHeader compares against it, and each header must
     * be in place before its face's content is added below it.
     */
    private void initViews() {
        LinearLayout styledLayout;

        contentLayer = new RelativeLayout(context);
        contentLayer.setScrollContainer(true);
        contentLayer.setId(0);
        // The content is set before the faces are added, so the window holds the same layer the
        // faces are built into.
        this.setContentView(contentLayer);
        contentLayer.setBackgroundColor(ColorResources.getPopupTransparentBgColor(context));
        frontLayer = new LinearLayout(context);
        frontLayer.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams RelativeLayoutparams = new RelativeLayout.LayoutParams(ScaledDimens.getInstance().getPopupWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayoutparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        frontLayer.setBackgroundColor(ColorResources.getPopupBgColor(context));
        ViewBackgrounds.applyLargeCornerBackground(frontLayer, ColorResources.getPopupBgColor(context), true, true, true, true);
        ((ViewGroup) contentLayer).addView(frontLayer, RelativeLayoutparams);
        styledLayout = new LinearLayout(context);
        styledLayout.setVisibility(View.GONE);
        styledLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayoutparams = new RelativeLayout.LayoutParams(ScaledDimens.getInstance().getPopupWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayoutparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        ((ViewGroup) contentLayer).addView(styledLayout, RelativeLayoutparams);
        backLayer = styledLayout;
        frontRoot = buildHeader(frontLayer, switchClickListener);
        buildLoginForm(frontLayer);
        // The back header is built the same way, but the method's result is not kept.
        buildHeader(backLayer, switchClickListener);
        backTitle = buildLogo(backLayer);
        // Assigned after both faces exist, because its callback reads the popup's state and
        // context.
        flipListener = new NfcStateAnimationListener(this);
    }

    /**
     * Plays the exit animation on the face currently marked as shown. With a null listener it uses
     * DismissAnimationListener, which dismisses the popup when the animation ends. While the
     * shared animating flag is true the call does nothing, so repeated requests do not stack exit
     * animations. The animation is loaded fresh on each call.
     */
    public void animateZoomInOut(Animation.AnimationListener animationlistener) {
        View view = frontShown ? frontLayer : backLayer;

        zoomInOutAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_zoom_in_out);
        if (animationlistener == null)
            animationlistener = new DismissAnimationListener(this);
        // Only DismissAnimationListener sets this flag, so a custom listener that leaves it alone
        // gets no such guard.
        if (!animating) {
            zoomInOutAnimation.setAnimationListener(animationlistener);
            view.startAnimation(zoomInOutAnimation);
        }
    }

    /**
     * True only after a front-face login click; the back key sets result to 0.
     */
    public boolean isSubmitted() {
        return result == 1;
    }

    /**
     * Returns null unless the login was submitted. Otherwise it builds a ManagerUser whose tag is
     * the trimmed ID and passes the trimmed password to setEncodedValueFromText. When auto-login
     * is on and that password matches the stored one, ignoring case, it also calls setEncodedValue
     * with the same text.
     */
    public User collectCredentials() {
        ManagerUser credentials;
        String passwd;

        credentials = null;
        if (isSubmitted()) {
            credentials = new ManagerUser();
            credentials.setTag(inputFields[0].getText().toString().trim());
            passwd = inputFields[1].getText().toString().trim();
            credentials.setEncodedValueFromText(passwd);
            if (LoginPreferences.getInstance().isAutoLogin()) {
                if (passwd.equalsIgnoreCase(LoginPreferences.getInstance().getLoginPasswd()))
                    credentials.setEncodedValue(passwd);
            }
        }
        return credentials;
    }

    /**
     * Attaches the zoom-in animation to the front face with setAnimation, so it plays when the
     * face is next drawn rather than at once; the listener may be null.
     */
    public void showAnimated(Animation.AnimationListener animationlistener) {
        View view = frontLayer;

        zoomInAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_zoom_in);
        zoomInAnimation.setAnimationListener(animationlistener);
        view.setAnimation(zoomInAnimation);
    }

    /**
     * frontShown changes at click time, so this is already true while a flip toward the back is
     * still running.
     */
    public boolean isBackShown() {
        return !frontShown;
    }

    /**
     * Replaces the back face's description with the NFC touch text; initViews must have run first,
     * since it sets backTitle.
     */
    public void setTitle() {
        ((TextView) backTitle).setText(StringResources.getNfcTouchDescription(context));
    }

    /**
     * Handles only the back key, coming from the form fields or the hidden back-face EditText. It
     * marks the popup as cancelled (result 0), starts the exit animation and consumes the event;
     * all other keys pass through unhandled.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.result = 0;
            animateZoomInOut(null);
            flag = true;
        }
        return flag;
    }


}
