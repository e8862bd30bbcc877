/*
 * Full-screen popup that asks the user to pick a group type from a list. create reads the stored
 * group type from LoginPreferences and builds a centred panel of title, option list and button row
 * over a tinted background. The confirm button is always added, and cancel only when a stored
 * value exists. The helper listeners write resultCode and selectedValue back into this object and
 * close it through startExitAnimation, after which callers read isConfirmed, isChanged and
 * getSelectedValue. The static animating flag blocks a second exit animation while one runs.
 */
package com.alnedor.tappcard;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedor.model.OrganizationInfo;
import com.alnedor.support.ColorResources;
import com.alnedor.support.LoginPreferences;
import com.alnedor.support.ScaledDimens;
import com.alnedor.support.ScreenUtil;
import com.alnedor.support.StringResources;
import com.alnedor.support.ViewBackgrounds;
import com.alnedor.support.ViewIdHelper;

public class SelectionPopupWindow extends PopupWindow {
	// -1: no choice yet, 0: cancelled, 1: confirmed
	int resultCode;
	/**
	 * Created in addOptionList, so it stays null until buildContent has run; updateListHeight
	 * checks for that.
	 */
	ListView listView;
	Context context;
    /**
     * This popup's root; startExitAnimation animates its first child.
     */
    private View rootView;

	/**
	 * These become the button view ids, and PopupButtonClickListener switches on the same values 0
	 * and 1.
	 */
	private final int cancelId = 0;
	private final int confirmId = 1;

	private int menuCode;
	/**
	 * True when no group type was stored; then only the confirm button is added.
	 */
	private boolean isEmpty;
    /**
     * Static and read in the constructor's super call, so every popup is built with this same
     * focusable setting.
     */
    private static boolean focusable = true;

	private String originalValue;
	/**
	 * Starts as the stored group type and is replaced by the chosen type code only on confirm.
	 */
	String selectedValue;

	/**
	 * Shared by all instances; while it is true, startExitAnimation starts no new animation.
	 */
	static boolean animating = false;

	/**
	 * Pixel heights computed in buildContent before the list is added. Full fits four
	 * header-height rows and three dividers; compact fits three rows and two dividers.
	 */
	private int fullListHeight = 0;
	private int compactListHeight = 0;

	public SelectionPopupWindow(Context mContext) {
		// The content view starts as null and is set later in buildContent.
		super(null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, focusable);

		resultCode = -1;
		context = mContext;
	}

	/**
	 * Only create loads the stored value, sets menuCode and builds the views. A popup from the
	 * constructor alone has no content.
	 */
	static SelectionPopupWindow create(Context mContext, Object code) {
		SelectionPopupWindow popup = new SelectionPopupWindow(mContext);

		popup.selectedValue = LoginPreferences.getInstance().getGroupType();
        popup.originalValue = popup.selectedValue;
		// getGroupType must not return null here, since isEmpty is called on it, and isChanged
		// later calls equalsIgnoreCase on the same value.
		if (popup.selectedValue.isEmpty()) {
            popup.isEmpty = true;
        } else {
            popup.isEmpty = false;
        }

        // code must be an Integer; another type throws ClassCastException, and null throws on
        // unboxing.
        popup.menuCode = (Integer) code;
        // buildContent reads selectedValue and isEmpty, so both are set before it runs.
        popup.buildContent();
        return popup;
    }

    // add title
    private void addTitle(View parent) {
        RelativeLayout titleLayout = new RelativeLayout(context);
        ViewBackgrounds.applyNormalCornerBackground(titleLayout, ColorResources.getMenuColorByCode(context, -1306525696), true, true, false, false);
        // Tapping the title strip goes through PopupBackgroundClickListener, which cancels only
        // while resultCode is still -1.
        titleLayout.setOnClickListener(new PopupBackgroundClickListener(this));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScaledDimens.getInstance().getPopupHeaderHeight());
        lp.gravity = Gravity.CENTER;

        ((ViewGroup) parent).addView(titleLayout, lp);

        TextView title = new TextView(context);
        title.setId(ViewIdHelper.generateViewId());
        title.setText(StringResources.getGroupTypeLabel(context));
        title.setTypeface(null, Typeface.BOLD);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getPopupTitleSize());
		title.setTextColor(ColorResources.getPopupTitleTextColor(context));
        title.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams titleLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleLayout.addView(title, titleLayoutParam);
    }

    // add button
    private void addButton(View parent, int marginSize, String text, int textColor, int btnId, Context context) {
		// The context parameter shadows the field: the view and its click listener use the
		// parameter, while the background colour uses this.context.
		TextView button = new TextView(context);
		button.setId(btnId);
		button.setText(text);
		button.setTypeface(null, Typeface.BOLD);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getPopupButtonTextSize());
		button.setTextColor(textColor);
		button.setGravity(Gravity.CENTER);
		ViewBackgrounds.applyNormalCornerBackground(button, ColorResources.getGroupTypeButtonBgColor(this.context), true, true, true, true);

		// Width 0 with weight 1 lets the row's weightSum split its width evenly among the buttons.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ScaledDimens.getInstance().getPopupHeaderHeight());
		lp.weight = 1F;
		// Confirm gets margin 0 and cancel gets the row's top margin, which leaves a gap between
		// them.
		lp.leftMargin = marginSize;

		((ViewGroup) parent).addView(button, lp);

        button.setOnClickListener(new PopupButtonClickListener(this, context));
        // Each added button requests focus, so the last one added keeps it: cancel when present,
        // otherwise confirm.
        button.requestFocus();
        button.requestFocusFromTouch();
    }

    private void addOptionList(View parent) {
        RelativeLayout listLayout = new RelativeLayout(context);
        ViewBackgrounds.applyNormalCornerBackground(listLayout, ColorResources.getPopupBgColor(context), false, false, true, true);

        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams) lp).gravity = Gravity.CENTER_HORIZONTAL;

        ((ViewGroup) parent).addView(listLayout, lp);

		listView = new ListView(context);
		listView.setId(ViewIdHelper.generateViewId());
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		listView.setSelector(android.R.color.transparent);
		listView.setDivider(new ColorDrawable(ColorResources.getGroupTypeListItemSeparatorColor(context)));
		listView.setDividerHeight(ScaledDimens.getInstance().getMenuListDivider());
		listView.setOnItemClickListener(new OptionItemClickListener(this));
		
		OptionListAdapter adapter = new OptionListAdapter(context);
		// selectedValue holds a type code, so it is turned into its display name before rows are
		// matched. With no match the selection stays -1.
		adapter.selectByValue(OrganizationInfo.resolveTypeName(context, selectedValue));

		listView.setAdapter(adapter);
		
		int selectedPosition = adapter.getSelectedPosition();

		// This scroll runs before the list has been laid out; updateListHeight repeats it through
		// ScrollToSelectionTask.
		listView.setSelection(selectedPosition);
		listView.smoothScrollToPosition(selectedPosition);

        RelativeLayout.LayoutParams tagLayoutParam;
		// Landscape gets the compact height; portrait, undefined and any other value get the full
		// height.
		switch (ScreenUtil.getOrientation(parent.getContext())) {
            case Configuration.ORIENTATION_LANDSCAPE:
                tagLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, compactListHeight);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
            case Configuration.ORIENTATION_UNDEFINED:
            default:
                tagLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fullListHeight);
                break;
        }
        tagLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        listLayout.addView(listView, tagLayoutParam);
    }

	private void addButtonRow(View parent) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = ScaledDimens.getInstance().getPopupButtonSpaceSize();

        ((ViewGroup)parent).addView(layout, lp);

        String[] buttonTitles = StringResources.getAuthButtons(context);
        String confirmTitle = buttonTitles[0];

        // Confirm is added first, in red, with id 1.
        addButton(layout, 0, confirmTitle, Color.RED, confirmId, context);

		// weightSum equals the button count, 2 or 1, so the weighted buttons fill the row.
		if (isEmpty == false) {
			layout.setWeightSum(2F);

			addButton(layout, lp.topMargin, buttonTitles[1], ColorResources.getGroupTypeButtonTextColor(context), cancelId, context);
		} else {
			layout.setWeightSum(1F);
		}
	}

    private void buildContent() {
		// For example, a 100 px header and 2 px divider give 4*100+3*2 = 406 for full and
		// 3*100+2*2 = 304 for compact. Both must be set before addOptionList reads them.
		fullListHeight = (ScaledDimens.getInstance().getPopupHeaderHeight() * 4) + (ScaledDimens.getInstance().getMenuListDivider() * 3);
		compactListHeight = (ScaledDimens.getInstance().getPopupHeaderHeight() * 3) + (ScaledDimens.getInstance().getMenuListDivider() * 2);

		rootView = new RelativeLayout(context);
		rootView.setScrollContainer(true);

		setContentView(rootView);

		rootView.setBackgroundColor(ColorResources.getPopupTransparentBgColor(context));

		LinearLayout popupLayout = new LinearLayout(context);
		popupLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ScaledDimens.getInstance().getPopupWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		((ViewGroup) rootView).addView(popupLayout, layoutParam);

		// The call order fixes the panel's top-to-bottom layout. The panel is rootView's first
		// child, which startExitAnimation animates.
		addTitle(popupLayout);
		addOptionList(popupLayout);
		addButtonRow(popupLayout);
    }

    public String getSelectedValue() {
        return selectedValue;
    }

	/**
	 * Only Configuration.ORIENTATION_PORTRAIT gets the full height; any other mode value gets the
	 * compact one.
	 */
	public void updateListHeight(int mode) {
		if(listView != null) {
			if(Configuration.ORIENTATION_PORTRAIT == mode) {
				listView.getLayoutParams().height = fullListHeight;
			} else {
				listView.getLayoutParams().height = compactListHeight;
			}

			// Posting defers the scroll until after this call returns, once the new height can
			// take effect.
			listView.post(new ScrollToSelectionTask(this));
		}
	}

	public void startExitAnimation(Animation.AnimationListener listener) {
		View popupContent = ((ViewGroup) rootView).getChildAt(0);
        // A fresh animation is loaded on every call. A null listener is replaced by
        // PopupDismissAnimationListener, which dismisses the popup at the end.
        Animation dismissAnim = AnimationUtils.loadAnimation(context, R.anim.anim_zoom_in_out);

		if (listener == null) {
			listener = new PopupDismissAnimationListener(this);
        }

        // While any popup's exit animation runs, the call does nothing and the given listener is
        // dropped.
        if (animating == false) {
			dismissAnim.setAnimationListener(listener);
			popupContent.startAnimation(dismissAnim);
        }
    }

    public boolean isConfirmed() {
        // Only resultCode 1, set by the confirm button, counts; -1 and 0 both give false.
        return (resultCode == 1);
    }

    public boolean isChanged() {
        // Compares ignoring case. Without a confirm, selectedValue is still the stored string, so
        // the result is false.
        return !originalValue.equalsIgnoreCase(selectedValue);
    }

    /**
     * Called by PopupDismissAnimationListener right after dismiss. It is empty in this class, so
     * an override can act once the popup has closed.
     */
    public void onDismissed() {
    }
}
