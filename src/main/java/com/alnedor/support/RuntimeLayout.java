/*
 * Builds Android view hierarchies in code: list rows, menu rows, top bars, a pager bar, form rows,
 * a drawer panel, tile grids and loading indicators. Row builders return a detached root whose tag
 * holds a holder object pointing at the inner views. The add and populate methods instead attach
 * views to a caller-supplied parent and cast it to ViewGroup, RelativeLayout or DrawerLayout
 * params, so the parent's type and existing layout params are preconditions. Most sizes come from
 * the ScaledDimens singleton, and colours, strings and raw SVG ids are looked up through
 * ColorResources, StringResources and ResourceIds. The tile builders read their items from
 * MenuManager and place each tile by absolute margins computed from the screen size.
 */
package com.alnedor.support;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import com.a.svg.SvgParser;
import com.alnedor.tappcard.ApplicationContext;
import com.alnedor.tappcard.ItemList;
import com.alnedor.tappcard.MenuAdapter;
import com.alnedor.tappcard.MenuManager;
import com.alnedor.tappcard.MenuType;
import com.alnedor.tappcard.MetroObject;
import com.alnedor.tappcard.R;
import com.alnedor.ui.ProgressWheel;

import java.util.List;

/**
 * Has no fields and only static methods, so calls share nothing except the singletons and resource
 * lookups they read.
 */
public class RuntimeLayout {

	/**
	 * Returns a detached FrameLayout whose tag is an ItemViewHolder. Its rootView, iconView and
	 * textView fields point at the inner RelativeLayout, the check icon and the label, so a caller
	 * can fill the row later without searching the tree.
	 */
	public static View createIconLabel(Context context) {
		FrameLayout frameLayout = new FrameLayout(context);
		android.widget.RelativeLayout.LayoutParams layoutParams;
		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setId(ViewIdHelper.generateViewId());
		// The inner layout fills the width but has the fixed popup-header height, and that height
		// bounds both children, which are centred vertically within it.
		frameLayout.addView(relativeLayout, new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				ScaledDimens.getInstance().getPopupHeaderHeight()));
		ImageView imageView = new ImageView(context);
		imageView.setId(ViewIdHelper.generateViewId());
		// The check graphic is parsed from a raw SVG resource and turned into a Drawable on every
		// call, so each new row costs one SVG parse.
		imageView.setImageDrawable(ScreenUtil.toDrawable(SvgParser.loadPicture(
				context.getResources(), ResourceIds.getCheckRawId(context)).getPicture()));
		layoutParams = new android.widget.RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getMenuListRowIconWidth(),
				ScaledDimens.getInstance().getMenuListRowIconHeight());
		layoutParams.leftMargin = ScaledDimens.getInstance().getMenuListRowIconLeftMargin();
		// -1 is the value of RelativeLayout.TRUE; rules that take no anchor, such as
		// CENTER_VERTICAL, only need a non-zero value, and the class passes -1 that way
		// throughout.
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		relativeLayout.addView(imageView, layoutParams);
		TextView textView = new TextView(context);
		textView.setId(ViewIdHelper.generateViewId());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getMenuListRowTextSize());
		textView.setTypeface(null, Typeface.BOLD);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(ColorResources.getGroupTypeListItemTextColor(context));
		textView.setBackgroundColor(Color.TRANSPARENT);
		layoutParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		// Both label margins equal the icon's left margin plus twice the icon width, so the
		// centred label keeps clear of the icon. With a 10 px margin and a 24 px icon each side
		// gets 10 + 48 = 58 px.
		layoutParams.leftMargin = ScaledDimens.getInstance().getMenuListRowIconLeftMargin()
				+ ScaledDimens.getInstance().getMenuListRowIconWidth() * 2;
		// Mirroring the left margin keeps the text area symmetric; a smaller right margin would
		// move the Gravity.CENTER text away from the row's centre.
		layoutParams.rightMargin = layoutParams.leftMargin;
		relativeLayout.addView(textView, layoutParams);
		ItemViewHolder itemViewHolder = new ItemViewHolder();
		itemViewHolder.rootView = relativeLayout;
		itemViewHolder.iconView = imageView;
		itemViewHolder.textView = textView;
		frameLayout.setTag(itemViewHolder);
		return frameLayout;
	}

	/**
	 * Builds a detached row: the root holds lineRelativeLayout, which holds a check area, a
	 * content panel with a picture and three texts, two icon strips and time and date texts.
	 * firstRowCount and secondRowCount set how many empty ImageViews go into iconRow and
	 * buttonRow; zero leaves a strip empty and zero-wide. The root's tag is a UserRowHolder that
	 * exposes the views a caller fills in.
	 */
	public static View createUserRow(Context context, int firstRowCount, int secondRowCount) {
		RelativeLayout rootRelativeLayout = new RelativeLayout(context);

		RelativeLayout lineRelativeLayout = new RelativeLayout(context);
		lineRelativeLayout.setId(ViewIdHelper.generateViewId());
		// The line layout is exactly one list row tall; children that match its height or centre
		// on it are sized by this value.
		android.widget.RelativeLayout.LayoutParams relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				ScaledDimens.getInstance().getListItemRowSize());
		rootRelativeLayout.addView(lineRelativeLayout, relativeLayoutParams);

		RelativeLayout checkIconRelativeLayout = new RelativeLayout(context);
		checkIconRelativeLayout.setId(ViewIdHelper.generateViewId());
		// The check area is a fixed-width column as tall as the line; with no position rule it
		// sits at the line's top-left corner.
		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getListItemRowIconCheckArea(),
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
		lineRelativeLayout.addView(checkIconRelativeLayout, relativeLayoutParams);

		ImageView checkImageView = new ImageView(context);
		checkImageView.setId(ViewIdHelper.generateViewId());
		// This view only draws a rounded stroked box with a transparent fill. The box and the
		// image added next are children 0 and 1 of the check area and are not stored in the holder
		// themselves, so they are reached through actionArea.
		ViewBackgrounds.applyRoundedStrokeBackground(checkImageView,
				ColorResources.getListItemCheckBoxColor(context), ScaledDimens.getInstance().getInputBlockBorder(),
				ScaledDimens.getInstance().getListItemRowIconCheckBoxCornerRadius(), Color.TRANSPARENT);
		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getListItemRowIconCheckBoxSize(),
				ScaledDimens.getInstance().getListItemRowIconCheckBoxSize());
		relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		checkIconRelativeLayout.addView(checkImageView, relativeLayoutParams);

		// The second image is centred over the box at its own, separate size and gets no drawable
		// here.
		ImageView checkIconImageView = new ImageView(context);
		checkIconImageView.setId(ViewIdHelper.generateViewId());
		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getListItemRowIconCheckIconSize(),
				ScaledDimens.getInstance().getListItemRowIconCheckIconSize());
		relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		checkIconRelativeLayout.addView(checkIconImageView, relativeLayoutParams);

		// The content panel matches the line's width and is centred vertically; everything inside
		// it is positioned relative to picImageView.
		RelativeLayout textRelativeLayout = new RelativeLayout(context);
		textRelativeLayout.setId(ViewIdHelper.generateViewId());
		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		lineRelativeLayout.addView(textRelativeLayout, relativeLayoutParams);

		// The picture's right margin is the gap between it and each text placed RIGHT_OF it, since
		// those texts set no left margin of their own.
		ImageView picImageView = new ImageView(context);
		picImageView.setId(ViewIdHelper.generateViewId());
		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getListItemRowPicWidth(),
				ScaledDimens.getInstance().getListItemRowPicHeight());
		relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		relativeLayoutParams.rightMargin = ScaledDimens.getInstance().getListItemRowSpaceMargin();
		textRelativeLayout.addView(picImageView, relativeLayoutParams);

		ImageView picEmphasisImageView = new ImageView(context);
		picEmphasisImageView.setId(ViewIdHelper.generateViewId());
		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getListItemRowPicEmphasisWidth(),
				ScaledDimens.getInstance().getListItemRowPicEmphasisHeight());
		// With both ALIGN_LEFT and ALIGN_RIGHT set, RelativeLayout stretches this view to the
		// picture's width whatever width was passed above; ALIGN_BOTTOM pins it to the picture's
		// lower edge, so it overlays the bottom of the picture.
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, picImageView.getId());
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, picImageView.getId());
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, picImageView.getId());
		textRelativeLayout.addView(picEmphasisImageView, relativeLayoutParams);

		ImageView textEmphasisImageView = new ImageView(context);
		textEmphasisImageView.setId(ViewIdHelper.generateViewId());
		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getListItemRowTextEmphasisWidth(),
				ScaledDimens.getInstance().getListItemRowTextEmphasisHeight());
		// Anchored to the picture's top-left corner and shifted right by its own left margin, so
		// this badge overlays the picture's upper edge rather than sitting beside it.
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, picImageView.getId());
		relativeLayoutParams.leftMargin = ScaledDimens.getInstance().getListItemRowTextEmphasisSpaceMargin();
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_TOP, picImageView.getId());
		textRelativeLayout.addView(textEmphasisImageView, relativeLayoutParams);

		TextView nameText = new TextView(context);
		nameText.setId(ViewIdHelper.generateViewId());
		nameText.setTextColor(ColorResources.getListItemText1Color(context));
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getListItemRowTextSize1());
		nameText.setTypeface(null, Typeface.BOLD);
		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The name's top edge lines up with the picture's top, and RIGHT_OF together with the
		// picture's right margin gives the horizontal gap.
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_TOP, picImageView.getId());
		relativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, picImageView.getId());
		textRelativeLayout.addView(nameText, relativeLayoutParams);

		TextView detailText = new TextView(context);
		detailText.setId(ViewIdHelper.generateViewId());
		detailText.setTextColor(ColorResources.getListItemText2Color(context));
		detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getListItemRowTextSize2());
		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Bottom alignment puts the detail line level with the picture's lower edge, so name and
		// detail frame the picture's height between them.
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, picImageView.getId());
		relativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, picImageView.getId());
		textRelativeLayout.addView(detailText, relativeLayoutParams);

		TextView phoneText = new TextView(context);
		phoneText.setId(ViewIdHelper.generateViewId());
		phoneText.setTextColor(ColorResources.getListItemText2Color(context));
		phoneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getListItemRowTextSize2());
		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		// nameText is top-aligned with the picture and detailText bottom-aligned with it.
		// phoneText stacks directly above detailText.
		relativeLayoutParams.addRule(RelativeLayout.ABOVE, detailText.getId());
		// Horizontal placement matches nameText and detailText, so all three texts share one left
		// edge.
		relativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, picImageView.getId());
		textRelativeLayout.addView(phoneText, relativeLayoutParams);

		// The first strip is anchored to the content panel's bottom-right corner, inset by the
		// row's right padding.
		LinearLayout iconRow = new LinearLayout(context);
		iconRow.setId(ViewIdHelper.generateViewId());
		android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, textRelativeLayout.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, textRelativeLayout.getId());
		layoutParams.rightMargin = ScaledDimens.getInstance().getListItemRowPaddingRight();
		lineRelativeLayout.addView(iconRow, layoutParams);

		// The first icon gets no left margin and each later one gets one space margin, so n icons
		// have n - 1 gaps: three icons of width w with margin m make the strip 3w + 2m wide.
		for (int i = 0; i < firstRowCount; i++) {
			ImageView useImageView = new ImageView(context);
			useImageView.setId(ViewIdHelper.generateViewId());
			android.widget.LinearLayout.LayoutParams linearLayoutParams = new android.widget.LinearLayout.LayoutParams(
					ScaledDimens.getInstance().getListItemRowEditIconWidth(),
					ScaledDimens.getInstance().getListItemRowEditIconHeight());
			if (i > 0) {
				linearLayoutParams.leftMargin = ScaledDimens.getInstance().getListItemRowSpaceMargin();
			}
			iconRow.addView(useImageView, linearLayoutParams);
		}

		// buttonRow gets the same anchors and right margin as iconRow, so both strips occupy the
		// same bottom-right spot; buttonRow is added later and draws above iconRow.
		LinearLayout buttonRow = new LinearLayout(context);
		buttonRow.setId(ViewIdHelper.generateViewId());
		layoutParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, textRelativeLayout.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, textRelativeLayout.getId());
		layoutParams.rightMargin = ScaledDimens.getInstance().getListItemRowPaddingRight();
		lineRelativeLayout.addView(buttonRow, layoutParams);

		// Same pattern as iconRow, but these icons use the list-row icon size and the gaps are
		// twice the space margin, so three icons of width w make 3w + 4m.
		for (int i = 0; i < secondRowCount; i++) {
			ImageView attendAllImageView = new ImageView(context);
			attendAllImageView.setId(ViewIdHelper.generateViewId());
			android.widget.LinearLayout.LayoutParams linearLayoutParams = new android.widget.LinearLayout.LayoutParams(
					ScaledDimens.getInstance().getListItemRowIconWidth(),
					ScaledDimens.getInstance().getListItemRowIconHeight());
			if (i > 0) {
				linearLayoutParams.leftMargin = ScaledDimens.getInstance().getListItemRowSpaceMargin() * 2;
			}
			buttonRow.addView(attendAllImageView, linearLayoutParams);
		}

		// Bold text in the first text colour, set apart from the plain second-colour date text
		// stacked above it.
		TextView timeText = new TextView(context);
		timeText.setId(ViewIdHelper.generateViewId());
		timeText.setTextColor(ColorResources.getListItemText1Color(context));
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getListItemRowTextSize2());
		timeText.setTypeface(null, Typeface.BOLD);
		layoutParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, textRelativeLayout.getId());
		// timeText sits left of the first icon strip. An empty strip has zero width, which leaves
		// timeText just inside the strip's right margin.
		layoutParams.addRule(RelativeLayout.LEFT_OF, iconRow.getId());
		// This margin is the gap between the time text's right edge and the left edge of iconRow.
		layoutParams.rightMargin = ScaledDimens.getInstance().getListItemRowSpaceMargin();
		lineRelativeLayout.addView(timeText, layoutParams);

		TextView dateText = new TextView(context);
		dateText.setId(ViewIdHelper.generateViewId());
		dateText.setTextColor(ColorResources.getListItemText2Color(context));
		dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getListItemRowTextSize2());
		layoutParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		// dateText stacks above timeText and shares its right edge.
		layoutParams.addRule(RelativeLayout.ABOVE, timeText.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, timeText.getId());
		lineRelativeLayout.addView(dateText, layoutParams);

		// Holder fields are named differently from the locals: actionArea is the check area,
		// avatar the picture, statusIcon the overlay on the picture's bottom, textEmphasisIcon the
		// top badge and contentPanel the text panel.
		UserRowHolder userRowHolder = new UserRowHolder();
		userRowHolder.lineLayout = lineRelativeLayout;
		userRowHolder.actionArea = checkIconRelativeLayout;
		userRowHolder.avatar = picImageView;
		userRowHolder.statusIcon = picEmphasisImageView;
		userRowHolder.textEmphasisIcon = textEmphasisImageView;
		userRowHolder.nameText = nameText;
		userRowHolder.phoneText = phoneText;
		userRowHolder.detailText = detailText;
		userRowHolder.dateText = dateText;
		userRowHolder.timeText = timeText;
		userRowHolder.iconRow = iconRow;
		userRowHolder.buttonRow = buttonRow;
		userRowHolder.contentPanel = textRelativeLayout;
		rootRelativeLayout.setTag(userRowHolder);
		return rootRelativeLayout;
	}

	/**
	 * Builds a detached FrameLayout holding two layers at the same top-left corner: a coloured
	 * group-header strip and a menu row with a selector view, left icon, label and right
	 * indicator. menuType mirrors the horizontal margins, so TYPE_GROUP_MANAGE and
	 * TYPE_GROUP_SETTING rows are laid out as opposites and any other type gets no such margins.
	 * The MenuRowHolder tag exposes both layers, which overlap inside the FrameLayout.
	 */
	public static View createMenuRow(Context context, MenuType menuType) {
		FrameLayout rootFrameLayout = new FrameLayout(context);
		RelativeLayout headerRelativeLayout = new RelativeLayout(context);
		android.widget.RelativeLayout.LayoutParams relativeLayoutParams;
		headerRelativeLayout.setId(ViewIdHelper.generateViewId());
		headerRelativeLayout.setBackgroundColor(ColorResources.getMenuListGroupTextBgColor(context));
		// Header and row heights come from different dimensions, so the two layers can differ in
		// height while both start at the top.
		rootFrameLayout.addView(headerRelativeLayout, new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				ScaledDimens.getInstance().getMenuListGroupRowHeight()));

		TextView headerTextView = new TextView(context);
		headerTextView.setId(ViewIdHelper.generateViewId());
		headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getMenuListRowTextSize());
		headerTextView.setTypeface(null, Typeface.BOLD);
		headerTextView.setGravity(Gravity.CENTER_VERTICAL);
		headerTextView.setTextColor(ColorResources.getMenuListGroupTextColor(context));
		headerTextView.setBackgroundColor(Color.TRANSPARENT);
		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
		relativeLayoutParams.leftMargin = ScaledDimens.getInstance().getMenuListRowIconLeftMargin();
		relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		headerRelativeLayout.addView(headerTextView, relativeLayoutParams);

		RelativeLayout rowRelativeLayout = new RelativeLayout(context);
		rowRelativeLayout.setId(ViewIdHelper.generateViewId());
		rootFrameLayout.addView(rowRelativeLayout, new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				ScaledDimens.getInstance().getMenuListRowHeight()));

		// The plain View fills the row behind the icons and text; its margin leaves a strip
		// uncovered at the left for TYPE_GROUP_MANAGE and at the right for TYPE_GROUP_SETTING.
		View rowView = new View(context);
		rowView.setId(ViewIdHelper.generateViewId());
		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
		// The checks compare enum constants by identity; a type matching neither branch keeps
		// every margin at zero.
		if (MenuType.TYPE_GROUP_MANAGE == menuType) {
			relativeLayoutParams.leftMargin = ScaledDimens.getInstance().getMenuListRowSelectorRightMargin();
		} else if (MenuType.TYPE_GROUP_SETTING == menuType) {
			relativeLayoutParams.rightMargin = ScaledDimens.getInstance().getMenuListRowSelectorRightMargin();
		}
		rowRelativeLayout.addView(rowView, relativeLayoutParams);

		ImageView leftIconImageView = new ImageView(context);
		leftIconImageView.setId(ViewIdHelper.generateViewId());
		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getMenuListRowIconWidth(),
				ScaledDimens.getInstance().getMenuListRowIconHeight());
		// Icon margins swap between the two types: for TYPE_GROUP_MANAGE the left icon uses the
		// right-margin dimension and the indicator the left-margin one, and TYPE_GROUP_SETTING
		// does the reverse. With 12 (left) and 20 (right), a manage row puts its icon 20 px from
		// the left and its indicator 12 px from the right.
		if (MenuType.TYPE_GROUP_MANAGE == menuType) {
			relativeLayoutParams.leftMargin = ScaledDimens.getInstance().getMenuListRowIconRightMargin();
		} else if (MenuType.TYPE_GROUP_SETTING == menuType) {
			relativeLayoutParams.leftMargin = ScaledDimens.getInstance().getMenuListRowIconLeftMargin();
		}
		relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		rowRelativeLayout.addView(leftIconImageView, relativeLayoutParams);

		ImageView rightIconImageView = new ImageView(context);
		rightIconImageView.setId(ViewIdHelper.generateViewId());
		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getMenuListRowIcon2Width(),
				ScaledDimens.getInstance().getMenuListRowIcon2Height());
		if (MenuType.TYPE_GROUP_MANAGE == menuType) {
			relativeLayoutParams.rightMargin = ScaledDimens.getInstance().getMenuListRowIconLeftMargin();
		} else if (MenuType.TYPE_GROUP_SETTING == menuType) {
			relativeLayoutParams.rightMargin = ScaledDimens.getInstance().getMenuListRowIconRightMargin();
		}
		relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		// ALIGN_PARENT_RIGHT places the indicator at the row's right edge, so its rightMargin is
		// measured from that edge.
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		rowRelativeLayout.addView(rightIconImageView, relativeLayoutParams);

		TextView rowTextView = new TextView(context);
		rowTextView.setId(ViewIdHelper.generateViewId());
		rowTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getMenuListRowTextSize());
		rowTextView.setTypeface(null, Typeface.BOLD);
		rowTextView.setGravity(Gravity.CENTER_VERTICAL);
		rowTextView.setTextColor(ColorResources.getMenuListTextNormalColor(context));
		rowTextView.setBackgroundColor(Color.TRANSPARENT);
		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
		// The label fills the rest of the row after the left icon, starting one space margin to
		// its right, and centres its text vertically.
		relativeLayoutParams.leftMargin = ScaledDimens.getInstance().getMenuListRowSpaceMargin();
		relativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, leftIconImageView.getId());
		relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		rowRelativeLayout.addView(rowTextView, relativeLayoutParams);

		MenuRowHolder menuRowHolder = new MenuRowHolder();
		menuRowHolder.container = rowRelativeLayout;
		menuRowHolder.selectorView = rowView;
		menuRowHolder.iconView = leftIconImageView;
		menuRowHolder.nameView = rowTextView;
		menuRowHolder.indicatorView = rightIconImageView;
		menuRowHolder.headerView = headerRelativeLayout;
		menuRowHolder.headerText = headerTextView;
		rootFrameLayout.setTag(menuRowHolder);
		return rootFrameLayout;
	}

	/**
	 * Adds one equal-weight cell to parent, which must be a ViewGroup and is given LinearLayout
	 * params; width 0 with weight 1 makes sibling cells split the free width evenly. imageTag
	 * serves both as the raw SVG resource id that is loaded and as the cell's tag, id becomes the
	 * cell's view id, and the click listener goes on the cell rather than the image. Returns the
	 * cell.
	 */
	public static View createIconButton(View parent, int leftMargin, int imageTag, int id, OnClickListener listener) {
		Context context = parent.getContext();
		LinearLayout.LayoutParams layoutParams;
		RelativeLayout relativeLayout = new RelativeLayout(context);
		layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;
		layoutParams.leftMargin = leftMargin;
		((ViewGroup) parent).addView(relativeLayout, layoutParams);
		relativeLayout.setOnClickListener(listener);
		relativeLayout.setTag(imageTag);
		relativeLayout.setId(id);
		ImageView imageView = new ImageView(context);
		Drawable draw = ScreenUtil.toDrawable(SvgParser.loadPicture(context.getResources(),
				imageTag).getPicture());
		// OR-ing with 0xff000000 forces the alpha byte to full, so a colour stored without alpha,
		// such as 0x336699, still tints as the opaque 0xff336699; MULTIPLY then darkens the icon
		// by that colour.
		imageView.setColorFilter(0xff000000 | ColorResources.getMenuListIconNormalColor(context),
				PorterDuff.Mode.MULTIPLY);
		imageView.setImageDrawable(draw);

		// The icon keeps a fixed size centred in the cell however wide the weighted cell becomes.
		RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getVerifyObjectIconWidth(), ScaledDimens.getInstance().getVerifyObjectIconHeight());
		imageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

		relativeLayout.addView(imageView, imageViewParams);
		return relativeLayout;
	}

	/**
	 * Appends a full-width button of fixed button height to parent using LinearLayout params, with
	 * a top margin of twice the page item margin. The button is a rounded, stroked RelativeLayout
	 * with the add-button text filling and centred inside it; the listener is on the container, so
	 * a tap anywhere on it counts. Returns the container.
	 */
	public static View addConfirmButton(View parent, OnClickListener listener) {
		Context context = parent.getContext();

		RelativeLayout relativeLayout = new RelativeLayout(context);
		ViewBackgrounds.applyRoundedStrokeBackground(relativeLayout, ColorResources.getButtonBorderColor(context),
				ScaledDimens.getInstance().getInputBlockBorder(),
				ScaledDimens.getInstance().getInputBlockBorderCornerRadius(),
				ColorResources.getButtonBgColor(context));

		android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT, ScaledDimens.getInstance().getButtonHeight());
		layoutParams.topMargin = ScaledDimens.getInstance().getPageItemVerticalMargin() * 2;
		((ViewGroup) parent).addView(relativeLayout, layoutParams);
		relativeLayout.setOnClickListener(listener);

		TextView textView = new TextView(context);
		textView.setText(StringResources.getAddButton(context));
		textView.setTypeface(null, Typeface.BOLD);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getButtonTextSize());
		textView.setTextColor(ColorResources.getButtonTextColor(context));
		textView.setGravity(Gravity.CENTER);
		// LayoutParams here is RelativeLayout.LayoutParams through the import, matching the
		// RelativeLayout that receives the text.
		LayoutParams textViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		relativeLayout.addView(textView, textViewParams);

		return relativeLayout;
	}

	/**
	 * Loads the popup-menu icon for the left slot and a back icon for the right slot, gives both
	 * the same opaque action-bar tint, and passes everything to styleTopBar. The returned view is
	 * the title TextView created there, not actionLayout.
	 */
	public static View addSideButtons(View actionLayout, OnClickListener listener, int bgColor) {
		Context context = actionLayout.getContext();
		Drawable leftImageDraw = ScreenUtil.toDrawable(SvgParser.loadPicture(
				context.getResources(), ResourceIds.getActionbarPopupMenuRawId(context)).getPicture());
		Drawable rightImageDraw = ScreenUtil.toDrawable(SvgParser.loadPicture(
				context.getResources(), ResourceIds.getActionbarBackRawId2(context)).getPicture());
		int leftIconColor = 0xff000000 | ColorResources.getActionBarIconColor(context);
		int rightIconColor = leftIconColor;
		int textColor = ColorResources.getActionBarTitleColor(context);
		return styleTopBar(actionLayout, listener, bgColor, textColor, leftImageDraw, leftIconColor, rightImageDraw,
				rightIconColor);
	}

	/**
	 * Adds three things straight into parent: a launcher picture at the left, a clickable text
	 * block, and a settings icon at the right. parent must be a ViewGroup accepting RelativeLayout
	 * params and must already carry layout params with a fixed pixel height, which sizes the
	 * settings touch area. Returns the text block, whose children 0, 1 and 2 are the name text,
	 * privilege text and key icon in that add order; addGroupPanel relies on this order.
	 */
	private static View addGroupHeader(View parent, OnClickListener itemListener, OnLongClickListener longListener,
			OnClickListener detailListener) {
		Context context = parent.getContext();
		android.widget.RelativeLayout.LayoutParams relativeLayoutParams;
		ImageView pictureImageView = new ImageView(context);
		pictureImageView.setId(ViewIdHelper.generateViewId());
		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getMenuHeaderPictureWidth(),
				ScaledDimens.getInstance().getMenuHeaderPictureHeight());
		relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		((ViewGroup) parent).addView(pictureImageView, relativeLayoutParams);
		// As a background the launcher icon is stretched to the header picture size rather than
		// scaled like an image drawable.
		pictureImageView.setBackgroundResource(ResourceIds.getLauncherIconId(context));

		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The block has no RIGHT_OF rule; a left margin equal to the picture width places it just
		// after the picture, which has no left margin itself.
		relativeLayoutParams.leftMargin = ScaledDimens.getInstance().getMenuHeaderPictureWidth();
		relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		((ViewGroup) parent).addView(relativeLayout, relativeLayoutParams);
		// Short and long taps on the block go to separate listeners, and the settings icon below
		// gets the third one, detailListener.
		relativeLayout.setOnLongClickListener(longListener);
		relativeLayout.setOnClickListener(itemListener);

		TextView nameTextView = new TextView(context);
		nameTextView.setId(ViewIdHelper.generateViewId());
		nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getMenuListRowTextSize());
		nameTextView.setTypeface(null, Typeface.BOLD);
		nameTextView.setGravity(Gravity.CENTER_VERTICAL);
		nameTextView.setTextColor(ColorResources.getMenuListTextNormalColor(context));
		nameTextView.setText("Name (manger type)");
		nameTextView.setBackgroundColor(Color.TRANSPARENT);
		relativeLayout.addView(nameTextView, new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT));

		TextView privilegeTextView = new TextView(context);
		privilegeTextView.setId(ViewIdHelper.generateViewId());
		privilegeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance()
				.getMenuListRowSmallTextSize());
		privilegeTextView.setTypeface(null, Typeface.BOLD);
		privilegeTextView.setGravity(Gravity.CENTER_VERTICAL);
		privilegeTextView.setTextColor(ColorResources.getMenuListTextNormalColor(context));
		privilegeTextView.setText("Privilege");
		privilegeTextView.setBackgroundColor(Color.TRANSPARENT);
		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The privilege text sits directly under the name, left-aligned with it at the block's
		// left edge.
		relativeLayoutParams.addRule(RelativeLayout.BELOW, nameTextView.getId());
		relativeLayout.addView(privilegeTextView, relativeLayoutParams);

		ImageView popupImageView = new ImageView(context);
		popupImageView.setId(ViewIdHelper.generateViewId());
		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getPopupMenuBoxIndicatorWidth(),
				ScaledDimens.getInstance().getPopupMenuBoxIndicatorHeight());
		relativeLayoutParams.leftMargin = ScaledDimens.getInstance().getMenuHeaderKeyIconLeftMargin();
		// The key icon sits right of the name and, with both ALIGN_TOP and ALIGN_BOTTOM, is
		// stretched to the name's height rather than its own height param.
		relativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, nameTextView.getId());
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_TOP, nameTextView.getId());
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, nameTextView.getId());
		relativeLayout.addView(popupImageView, relativeLayoutParams);

		Drawable keyDraw = ScreenUtil.toDrawable(SvgParser.loadPicture(
				context.getResources(), ResourceIds.getKeyRawId(context)).getPicture());
		// A fixed red multiply tint, unlike the other icons in the class, which take their colour
		// from ColorResources.
		popupImageView.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
		popupImageView.setImageDrawable(keyDraw);

		ImageView settingImageView = new ImageView(context);
		settingImageView.setId(ViewIdHelper.generateViewId());
		settingImageView.setOnClickListener(detailListener);

		// padding widens the touch area around the icon to the full header height
		int widthPadding = ScaledDimens.getInstance().getMenuListRowIconRightMargin() * 2;
		// The parent height must be a pixel value; MATCH_PARENT and WRAP_CONTENT are negative
		// constants. Example: a 120 px header with a 40 px icon gives heightPadding 80, so the
		// view is 120 px tall with 40 px above and below; a right margin of 16 makes it 32 px
		// wider than the icon, 16 px per side.
		int heightPadding = parent.getLayoutParams().height - ScaledDimens.getInstance().getMenuHeaderIcon2Height();

		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getMenuHeaderIcon2Width() + widthPadding,
				ScaledDimens.getInstance().getMenuHeaderIcon2Height() + heightPadding);
		relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		// The paddings are halved with integer division, so an odd total loses a pixel: a
		// heightPadding of 81 puts 40 on each side.
		settingImageView.setPadding(widthPadding / 2, heightPadding / 2, widthPadding / 2, heightPadding / 2);
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		((ViewGroup) parent).addView(settingImageView, relativeLayoutParams);
		Drawable drawSettingIcon = ScreenUtil.toDrawable(SvgParser.loadPicture(
				context.getResources(), ResourceIds.getActionbarSettingRawId(context)).getPicture());
		settingImageView.setColorFilter(ColorResources.getMenuListIconNormalColor(context) | 0xff000000,
				PorterDuff.Mode.MULTIPLY);
		settingImageView.setImageDrawable(drawSettingIcon);

		return relativeLayout;
	}

	/**
	 * Turns popup, which must be a RelativeLayout whose existing params are RelativeLayout params,
	 * into a right-aligned, wrap-sized dropdown placed topMargin down, then adds a pointer
	 * triangle and a fixed-width box holding a ListView. The params are edited in place and set
	 * back. Returns the ListView, which has no adapter yet.
	 */
	public static ListView addDropdownList(View popup, int xOffset, int topMargin) {
		Context context = popup.getContext();
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) popup.getLayoutParams();
		p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		p.rightMargin = ScaledDimens.getInstance().getActionBarMenuIconMargin();
		p.topMargin = topMargin;
		p.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		p.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		popup.setLayoutParams(p);
		((RelativeLayout) popup).setGravity(Gravity.RIGHT);
		RelativeLayout popupMenu = new RelativeLayout(context);
		popupMenu.setId(ViewIdHelper.generateViewId());

		ImageView triangleTop = new ImageView(context);
		triangleTop.setId(ViewIdHelper.generateViewId());
		triangleTop.setBackgroundResource(R.drawable.triangle);
		RelativeLayout.LayoutParams rp2 = new RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getPopupSwitchBoxWidth(), ScaledDimens.getInstance().getPopupSwitchBoxHeight());
		// The triangle aligns to the right edge of popupMenu, which is only added afterwards;
		// RelativeLayout resolves sibling ids at layout time, so the forward reference works once
		// both are children.
		rp2.addRule(RelativeLayout.ALIGN_RIGHT, popupMenu.getId());
		// The margin puts the triangle's centre xOffset pixels left of the menu's right edge: with
		// xOffset 60 and a 30 px triangle the margin is 45, so the triangle spans 45 to 75 px from
		// that edge and is centred at 60.
		rp2.rightMargin = xOffset - ScaledDimens.getInstance().getPopupSwitchBoxWidth() / 2;
		((ViewGroup) popup).addView(triangleTop, rp2);

		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getPopupMenuBoxWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The box starts directly below the triangle, so the pointer touches its top edge.
		p2.addRule(RelativeLayout.BELOW, triangleTop.getId());
		((ViewGroup) popup).addView(popupMenu, p2);

		ListView popupList = new ListView(context);
		popupList.setId(ViewIdHelper.generateViewId());
		popupList.setPadding(ScaledDimens.getInstance().getPopupMenuListPaddingLeft(), 0,
				ScaledDimens.getInstance().getPopupMenuListPaddingRight(), 0);
		// A fully transparent cache colour hint stops ListView painting a solid fill while
		// scrolling, so the rounded background stays visible.
		popupList.setCacheColorHint(Color.argb(0, 0, 0, 0));
		popupList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		popupList.setDivider(new ColorDrawable(ColorResources.getPopupMenuSeparatorColor(context)));
		// Dividers are as thick as the input block border and coloured with the popup separator
		// colour.
		popupList.setDividerHeight(ScaledDimens.getInstance().getInputBlockBorder());
		ViewBackgrounds.applySmallCornerBackground(popupList, ColorResources.getPopupMenuBgColor(context), true, true,
				true, true);

		popupMenu.addView(popupList, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		return popupList;
	}

	/**
	 * Adds an indeterminate spinner centred in parent at half of parent's current height.
	 * getHeight() is 0 until parent has been laid out, so a call before that gives a zero-height
	 * bar; a 100 px parent gives 50 px.
	 */
	public static ProgressBar addProgressBar(View parent) {
		Context context = parent.getContext();
		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		progressBar.setProgress(0);
		progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_small_holo));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, parent.getHeight() / 2);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		((ViewGroup) parent).addView(progressBar, layoutParams);
		return progressBar;
	}

	/**
	 * Lays out one tile per MenuManager item for menuType inside view, a ViewGroup taking
	 * RelativeLayout params, in columnSize columns placed by absolute margins. Tiles are square
	 * when compressToView is false; otherwise their height divides the screen below the status and
	 * action bars. Each tile gets a rounded fill in the item's colour, bold text at bottom-left, a
	 * centred column of icons, the shared listener and the item as its tag. Each item is cast to
	 * both MetroObject and ItemList, so it must be both. A null list is logged and nothing is
	 * added.
	 */
	private static void populateMetroGrid(View view, OnClickListener l, MenuType menuType, int columnSize,
			boolean compressToView) {
		Context context = view.getContext();
		List uxObjectData = MenuManager.getInstance().getItems(menuType);
		if (uxObjectData == null) {
			ApplicationContext.logTrace("RuntimeLayout", "getUxObjectData(" + menuType + ") is null");
			return;
		}

		RelativeLayout relative;
		int windowWidth = ScreenUtil.getScreenWidth(context);
		int windowHeight = ScreenUtil.getScreenHeight(context);
		ScaledDimens.getInstance().getMetroVerticalMargin();
		int verticalMargin = ScaledDimens.getInstance().getMetroVerticalMargin();
		int marginLeft = ScaledDimens.getInstance().getMetroHorizontalMargin();
		int marginRight = ScaledDimens.getInstance().getMetroHorizontalMargin();
		int horzSpaceSize = ScaledDimens.getInstance().getMetroObjectHorizontalMargin();

		// Values below 0 or above 3 are logged and replaced by 2 columns.
		if (columnSize < 0 || columnSize > 3) {
			Log.e("RuntimeLayout", String.format("columnSize 1~3 : %d ", columnSize));
			columnSize = 2;
		}

		// Row count is items over columns rounded up: 5 items in 2 columns give 5 / 2 = 2 plus 1
		// for the remainder, so 3 rows.
		int rowSize = uxObjectData.size() / columnSize;
		if (uxObjectData.size() % columnSize > 0) {
			rowSize++;
		}

		// Tile width is the screen width minus both side margins and the gaps between columns,
		// split evenly: a 1080 px screen, 30 px margins and 20 px gaps in 2 columns give (1020 -
		// 20) / 2 = 500.
		int width = windowWidth - marginLeft - marginRight;
		if (columnSize > 1) {
			width = (width - (columnSize - 1) * horzSpaceSize) / columnSize;
		}

		// remain is the number of vertical slots used when compressToView is set with 2 columns: 4
		// when there are more than 3 rows, otherwise 3. The formula below uses 2 slots for other
		// column counts.
		int availCount = 2;
		int remain = 2;
		if (columnSize == availCount) {
			if (rowSize > columnSize + 1) {
				remain = 4;
			} else {
				remain = 3;
			}
		} else {
			if (rowSize > columnSize - 1) {
				remain = 3;
			} else {
				remain = 2;
			}
		}
		// Height defaults to the width, so non-compressed tiles are square and the grid grows
		// downward as items are added.
		int height = width;
		if (compressToView) {
			// Fitted height is the screen height less status and action bars, less one gap per
			// slot, split by the slots. With 3 columns: 1920 - 60 - 160 = 1700, then (1700 - 2 *
			// 20) / 2 = 830 px per tile.
			height = windowHeight - ScreenUtil.getStatusBarHeight(context)
					- ScaledDimens.getInstance().getActionBarHeight();
			if (columnSize == availCount) {
				height = (height - horzSpaceSize * remain) / remain;
			} else {
				height = (height - horzSpaceSize * 2) / 2;
			}
		}

		int fontMargin = ScaledDimens.getInstance().getMetroObjectPaddingSize();
		int itemMarginHorz = 0, itemMarginVert = 0;
		for (int i = 0; i < uxObjectData.size(); i++) {
			// The first tile of each row resets x to the left margin, and from the second row on y
			// grows by one tile height plus a gap; other tiles move right by one width plus a gap.
			// With width 500, gap 20 and margin 30 in 2 columns, tiles 0, 1 and 2 land at (30, 0),
			// (550, 0) and (30, h + 20).
			if ((i % columnSize) == 0) {
				if (i - columnSize >= 0) {
					itemMarginVert += height + horzSpaceSize;
					itemMarginHorz = marginLeft;
				} else {
					itemMarginHorz = marginLeft;
				}
			} else {
				itemMarginHorz += width + horzSpaceSize;
			}

			relative = new RelativeLayout(view.getContext());
			// Zero is passed for the stroke arguments, and the item's colour fills the rounded
			// corners of the tile.
			ViewBackgrounds.applyRoundedStrokeBackground(relative, 0, 0,
					ScaledDimens.getInstance().getMetroObjectCornerRadiusSize(),
					((MetroObject) uxObjectData.get(i)).getColor());
			// The generated id gives the last-row spacer something to anchor BELOW.
			relative.setId(ViewIdHelper.generateViewId());
			((MetroObject) uxObjectData.get(i)).getText();
			relative.setOnClickListener(l);

			ApplicationContext.logTrace("RuntimeLayout",
					String.format("Metro Object Width=%d Height=%d", width, height));
			// Each tile is positioned only by its top-left margins; no rule relates one tile to
			// another.
			LayoutParams params = new LayoutParams(width, height);
			params.setMargins(itemMarginHorz, itemMarginVert, 0, 0);

			((ViewGroup) view).addView(relative, params);

			// invisible spacer below the last row keeps a bottom margin when scrolling
			if (rowSize == (int) (i / columnSize) + 1 && !compressToView) {
				// One invisible spacer goes under each tile of the last row when the grid scrolls;
				// INVISIBLE still keeps its height in the layout, extending the scrollable area by
				// the vertical margin.
				View v = new View(context);
				LayoutParams spacerParams = new LayoutParams(width, verticalMargin);
				v.setVisibility(View.INVISIBLE);
				spacerParams.addRule(RelativeLayout.BELOW, relative.getId());
				((ViewGroup) view).addView(v, spacerParams);
			}

			TextView textView = new TextView(view.getContext());
			// The text, the icon column and the icons take ids from the item's code, the icons
			// adding their index k, rather than generated ids.
			textView.setId(((MetroObject) uxObjectData.get(i)).getCode());
			textView.setText(((MetroObject) uxObjectData.get(i)).getText());
			textView.setTypeface(null, Typeface.BOLD);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getMetroObjectTextSize());
			textView.setTextColor(ColorResources.getMetroObjectTextColor(context));

			LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			// The same padding value insets the text from both the bottom and the left edge of the
			// tile.
			textParams.bottomMargin = fontMargin;
			textParams.leftMargin = fontMargin;

			relative.addView(textView, textParams);

			LinearLayout parentLayout = new LinearLayout(view.getContext());
			parentLayout.setOrientation(LinearLayout.VERTICAL);
			// Icons stack vertically and are centred horizontally, and the whole column is centred
			// in the tile.
			parentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			parentLayout.setId(((ItemList) uxObjectData.get(i)).getCode());
			RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			itemLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			relative.addView(parentLayout, itemLayoutParams);

			int iconCount = ((ItemList) uxObjectData.get(i)).getItemCount();
			for (int k = 0; k < iconCount; k++) {
				ImageView imageView = new ImageView(view.getContext());
				imageView.setId(((MetroObject) uxObjectData.get(i)).getCode() + k);
				imageView.setImageDrawable(SvgParser.loadPicture(context.getResources(),
						((ItemList) uxObjectData.get(i)).getItem(k).getResourceId()).getPicture());
				int imgW = 0, imgH = 0;
				// A lone icon in a grid of more than 2 columns takes a third of the tile per axis;
				// with several icons each uses its item's own size; otherwise a lone icon takes
				// half. Dividing first drops remainders: a 502 px tile gives 502 / 4 = 125, times
				// 2 = 250.
				if (columnSize > 2 && iconCount == 1) {
					imgW = (int) (width / 3) * 1;
					imgH = (int) (height / 3) * 1;
				} else {
					imgW = iconCount > 1 ? ((ItemList) uxObjectData.get(i)).getItem(k).getWidth()
							: (int) (width / 4) * 2;
					imgH = iconCount > 1 ? ((ItemList) uxObjectData.get(i)).getItem(k).getHeight()
							: (int) (height / 4) * 2;
				}
				LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(imgW, imgH);
				// Each icon's bottom margin comes from its item, so the item controls spacing
				// within the column.
				int marginBottom = ((ItemList) uxObjectData.get(i)).getItem(k).getBottomMargin();
				iconParams.bottomMargin = marginBottom;
				parentLayout.addView(imageView, iconParams);
			}
			// The item is the tile's tag, so the one shared listener can tell tiles apart through
			// getTag().
			relative.setTag(uxObjectData.get(i));
		}
	}

	/**
	 * Lays out tiles row by row, where rows[i] is the tile count of row i, taking items in list
	 * order through k. The screen height below the status and action bars is split evenly among
	 * rows, and each row's width among its tiles. rows must not ask for more tiles than the list
	 * holds, or get(k) throws IndexOutOfBoundsException; items past the total are not shown. Only
	 * each item's first icon is drawn.
	 */
	private static void populateMetroGridRows(View view, OnClickListener l, MenuType menuType, int[] rows) {
		Context context = view.getContext();
		List uxObjectData = MenuManager.getInstance().getItems(menuType);
		if (uxObjectData == null) {
			ApplicationContext.logTrace("RuntimeLayout", "getUxObjectData(" + menuType + ") is null");
			return;
		}

		RelativeLayout relative;
		int windowWidth = ScreenUtil.getScreenWidth(context);
		int windowHeight = ScreenUtil.getScreenHeight(context);
		ScaledDimens.getInstance().getMetroVerticalMargin();
		ScaledDimens.getInstance().getMetroVerticalMargin();
		int marginLeft = ScaledDimens.getInstance().getMetroHorizontalMargin();
		int marginRight = ScaledDimens.getInstance().getMetroHorizontalMargin();
		int horzSpaceSize = ScaledDimens.getInstance().getMetroObjectHorizontalMargin();

		int rowCount = rows.length;
		int height = windowHeight - ScreenUtil.getStatusBarHeight(context)
				- ScaledDimens.getInstance().getActionBarHeight();
		// Example: rows {1, 2, 2, 1} with 1700 px available and 20 px gaps give (1700 - 4 * 20) /
		// 4 = 405 px per row.
		height = (height - horzSpaceSize * rowCount) / rowCount;

		int fontMargin = ScaledDimens.getInstance().getMetroObjectPaddingSize();
		int itemMarginHorz = 0, itemMarginVert = 0;
		// k is not reset per row; it counts tiles across the whole layout and indexes the item
		// list.
		int k = 0;
		for (int i = 0; i < rows.length; i++) {
			if (i > 0) {
				itemMarginVert += height + horzSpaceSize;
			}

			int totalOneRow = rows[i];
			// x returns to the left margin at each row start and moves by one width plus a gap for
			// every later tile.
			itemMarginHorz = marginLeft;
			for (int j = 0; j < totalOneRow; j++) {
				// Width depends only on the row's tile count: 2 tiles across 1020 px with a 20 px
				// gap get 500 each, and a single tile gets the full 1020.
				int width = windowWidth - marginLeft - marginRight;
				if (totalOneRow > 1) {
					width = (width - (totalOneRow - 1) * horzSpaceSize) / totalOneRow;
				}
				if (j > 0) {
					itemMarginHorz += width + horzSpaceSize;
				}
				relative = new RelativeLayout(view.getContext());
				ViewBackgrounds.applyRoundedStrokeBackground(relative, 0, 0,
						ScaledDimens.getInstance().getMetroObjectCornerRadiusSize(),
						((MetroObject) uxObjectData.get(k)).getColor());
				relative.setId(ViewIdHelper.generateViewId());
				((MetroObject) uxObjectData.get(k)).getText();
				relative.setOnClickListener(l);

				ApplicationContext.logTrace("RuntimeLayout",
						String.format("Metro Object Width=%d Height=%d", width, height));
				LayoutParams params = new LayoutParams(width, height);
				params.setMargins(itemMarginHorz, itemMarginVert, 0, 0);

				((ViewGroup) view).addView(relative, params);
				TextView textView = new TextView(view.getContext());
				textView.setId(((MetroObject) uxObjectData.get(k)).getCode());
				textView.setText(((MetroObject) uxObjectData.get(k)).getText());
				textView.setTypeface(null, Typeface.BOLD);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getMetroObjectTextSize());
				textView.setTextColor(ColorResources.getMetroObjectTextColor(context));

				LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Text is centred in tiles that share a row and inset at the left in full-width
				// tiles; both kinds sit on the bottom edge with the padding as bottom margin.
				if (totalOneRow > 1) {
					textParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
				} else {
					textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
					textParams.leftMargin = fontMargin;
				}
				textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
				textParams.bottomMargin = fontMargin;
				relative.addView(textView, textParams);

				LinearLayout parentLayout = new LinearLayout(view.getContext());
				parentLayout.setOrientation(LinearLayout.VERTICAL);
				parentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				parentLayout.setId(((ItemList) uxObjectData.get(k)).getCode());
				RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				itemLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				relative.addView(parentLayout, itemLayoutParams);

				int iconCount = ((ItemList) uxObjectData.get(k)).getItemCount();
				// Items without icons still get their empty, centred column; otherwise only
				// getItem(0) is drawn.
				if (iconCount > 0) {
					ImageView imageView = new ImageView(view.getContext());
					imageView.setId(((MetroObject) uxObjectData.get(k)).getCode());
					imageView.setImageDrawable(SvgParser.loadPicture(context.getResources(),
							((ItemList) uxObjectData.get(k)).getItem(0).getResourceId()).getPicture());
					int imgW = 0, imgH = 0;
					// Tiles sharing a row give the icon a third of each side and full-width tiles
					// half, dividing first: a 500 px side gives 500 / 3 = 166.
					if (totalOneRow > 1) {
						imgW = (int) (width / 3) * 1;
						imgH = (int) (height / 3) * 1;
					} else {
						imgW = (int) (width / 4) * 2;
						imgH = (int) (height / 4) * 2;
					}
					parentLayout.addView(imageView, new LinearLayout.LayoutParams(imgW, imgH));
				}
				// k advances only after the tag is set, so the next tile reads the next item.
				relative.setTag(uxObjectData.get(k++));
			}
		}
	}

	public static void populateMetroLayout(View view, MenuType menuType, OnClickListener l) {
		// Landscape (orientation 2) gets 3 columns fitted to the screen. Otherwise the manage menu uses fixed
		// rows of 1, 2, 2 and 1 tiles, and other menus scroll in 2 square columns.
		switch (ScreenUtil.getOrientation(view.getContext())) {
		case Configuration.ORIENTATION_LANDSCAPE:
			populateMetroGrid(view, l, menuType, 3, true);
			break;
		default:
			// compareTo returns 0 only for the same enum constant; it throws NullPointerException
			// if menuType is null, so a null type never reaches the else branch.
			if (MenuType.TYPE_GROUP_MANAGE.compareTo(menuType) == 0) {
				int[] rows = new int[] { 1, 2, 2, 1 };
				populateMetroGridRows(view, l, menuType, rows);
			} else {
				populateMetroGrid(view, l, menuType, 2, false);
			}
			break;
		}
	}

	/**
	 * Forces parent to full width, action-bar height and bgColor, then adds a centred bold title
	 * and two tinted icons at the left and right. Both icons share the one click listener and are
	 * tagged Gravity.START and Gravity.END, so the listener can tell the sides apart. parent must
	 * be a ViewGroup that already holds RelativeLayout params. Returns the title TextView, which
	 * gets no text here.
	 */
	private static View styleTopBar(View parent, OnClickListener l, int bgColor, int textColor, Drawable leftImage,
			int leftIconColor, Drawable rightImage, int rightIconColor) {
		Context context = parent.getContext();
		android.widget.RelativeLayout.LayoutParams layoutParams;
		android.widget.RelativeLayout.LayoutParams relativeLayoutParams;
		layoutParams = (android.widget.RelativeLayout.LayoutParams) parent.getLayoutParams();
		layoutParams.width = android.widget.RelativeLayout.LayoutParams.MATCH_PARENT;
		layoutParams.height = ScaledDimens.getInstance().getActionBarHeight();
		parent.setBackgroundColor(bgColor);
		parent.setLayoutParams(layoutParams);

		TextView textView = new TextView(context);
		textView.setId(ViewIdHelper.generateViewId());
		textView.setTypeface(null, Typeface.BOLD);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getActionBarTitleSize());
		textView.setTextColor(textColor);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
		// The title wraps its width and fills the bar's height, and CENTER_VERTICAL gravity keeps
		// its text vertically centred within that height.
		relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		((ViewGroup) parent).addView(textView, relativeLayoutParams);

		ImageView leftImageView = new ImageView(context);
		leftImageView.setId(ViewIdHelper.generateViewId());
		leftImageView.setColorFilter(leftIconColor, PorterDuff.Mode.MULTIPLY);
		leftImageView.setImageDrawable(leftImage);
		leftImageView.setTag(Gravity.START);
		leftImageView.setOnClickListener(l);
		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getActionBarMenuIconWidth(),
				ScaledDimens.getInstance().getActionBarMenuIconHeight());
		relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		// The left icon is inset by the menu icon margin; the right icon below uses the same
		// margin from the right edge, so the bar is symmetric.
		relativeLayoutParams.leftMargin = ScaledDimens.getInstance().getActionBarMenuIconMargin();
		((ViewGroup) parent).addView(leftImageView, relativeLayoutParams);

		ImageView rightImageView = new ImageView(context);
		rightImageView.setId(ViewIdHelper.generateViewId());
		rightImageView.setColorFilter(rightIconColor, PorterDuff.Mode.MULTIPLY);
		rightImageView.setImageDrawable(rightImage);
		rightImageView.setTag(Gravity.END);
		rightImageView.setOnClickListener(l);
		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getActionBarMenuIconWidth(),
				ScaledDimens.getInstance().getActionBarMenuIconHeight());
		relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		relativeLayoutParams.rightMargin = ScaledDimens.getInstance().getActionBarMenuIconMargin();
		((ViewGroup) parent).addView(rightImageView, relativeLayoutParams);
		return textView;
	}

	/**
	 * Styles parent as the main action bar: action-bar height and background, a centred title, a
	 * settings icon at the left, a container at the right stacking a back icon and a hidden
	 * indicator icon, and pageSize dots along the bottom centre. Unlike styleTopBar it leaves
	 * parent's width alone and attaches no click listeners. Returns the title, settings icon and
	 * right container in that order; the dots are not returned.
	 */
	public static View[] createPagerBar(View parent, int pageSize) {
		Context context = parent.getContext();
		View[] out = new View[3];

		android.widget.RelativeLayout.LayoutParams layoutParams;
		android.widget.RelativeLayout.LayoutParams relativeLayoutParams;
		layoutParams = (android.widget.RelativeLayout.LayoutParams) parent.getLayoutParams();
		layoutParams.height = ScaledDimens.getInstance().getActionBarHeight();
		parent.setBackgroundColor(ColorResources.getMainActionBarBgColor(context));
		parent.setLayoutParams(layoutParams);

		TextView textView = new TextView(context);
		textView.setId(ViewIdHelper.generateViewId());
		textView.setTypeface(null, Typeface.BOLD);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getActionBarTitleSize());
		textView.setTextColor(ColorResources.getMainActionBarTitleColor(context));
		textView.setGravity(Gravity.CENTER_VERTICAL);
		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
		relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		((ViewGroup) parent).addView(textView, relativeLayoutParams);

		ImageView settingIconView = new ImageView(context);
		Drawable settingIconDraw = ScreenUtil.toDrawable(SvgParser.loadPicture(
				context.getResources(), ResourceIds.getActionbarSettingRawId(context)).getPicture());
		// One opaque tint is computed once and applied to all three icons.
		int iconColor = 0xff000000 | ColorResources.getMainActionBarIconColor(context);
		settingIconView.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
		settingIconView.setImageDrawable(settingIconDraw);
		settingIconView.setTag(Gravity.START);
		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getActionBarMenuIconWidth(),
				ScaledDimens.getInstance().getActionBarMenuIconHeight());
		relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		relativeLayoutParams.leftMargin = ScaledDimens.getInstance().getActionBarMenuIconMargin();
		((ViewGroup) parent).addView(settingIconView, relativeLayoutParams);

		RelativeLayout rightLayout = new RelativeLayout(context);
		// The right container carries Gravity.END and the settings icon Gravity.START, the same
		// tag convention styleTopBar uses for its two icons.
		rightLayout.setTag(Gravity.END);
		relativeLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getActionBarMenuIconWidth(),
				ScaledDimens.getInstance().getActionBarMenuIconHeight());
		relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		relativeLayoutParams.rightMargin = ScaledDimens.getInstance().getActionBarMenuIconMargin();
		((ViewGroup) parent).addView(rightLayout, relativeLayoutParams);

		ImageView backIconView = new ImageView(context);
		Drawable backIconDraw = ScreenUtil.toDrawable(SvgParser.loadPicture(
				context.getResources(), ResourceIds.getActionbarBackRawId(context)).getPicture());
		backIconView.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
		backIconView.setImageDrawable(backIconDraw);
		rightLayout.addView(backIconView, new RelativeLayout.LayoutParams(ScaledDimens.getInstance()
				.getActionBarMenuIconWidth(), ScaledDimens.getInstance().getActionBarMenuIconHeight()));

		// indicatorIconView sits on top of backIconView in the same container and starts hidden.
		ImageView indicatorIconView = new ImageView(context);
		// GONE takes no space; both icons in rightLayout have the same size and position, so only
		// visibility decides which one shows.
		indicatorIconView.setVisibility(View.GONE);
		Drawable indicatorDraw = ScreenUtil.toDrawable(SvgParser.loadPicture(
				context.getResources(), ResourceIds.getIndicatorRawId(context)).getPicture());
		indicatorIconView.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
		indicatorIconView.setImageDrawable(indicatorDraw);
		rightLayout.addView(indicatorIconView, new RelativeLayout.LayoutParams(ScaledDimens.getInstance()
				.getActionBarMenuIconWidth(), ScaledDimens.getInstance().getActionBarMenuIconHeight()));

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// The dot strip wraps its width to the dots, has a fixed height, and sits centred on the
		// bar's bottom edge above the indicator margin.
		RelativeLayout.LayoutParams indicatorLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, ScaledDimens.getInstance().getIndicatorIconHeight());
		indicatorLayoutParams.bottomMargin = ScaledDimens.getInstance().getIndicatorIconMargin();
		indicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		indicatorLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		((ViewGroup) parent).addView(layout, indicatorLayoutParams);

		// Each dot uses a selector drawable as background; the first has no left margin and later
		// ones are spaced by the indicator margin, and a pageSize of 0 leaves the strip empty.
		for (int i = 0; i < pageSize; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(R.drawable.selector_circle);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ScaledDimens.getInstance().getIndicatorIconWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
			if (i > 0) {
				params.leftMargin = ScaledDimens.getInstance().getIndicatorIconMargin();
			}
			layout.addView(imageView, params);
		}

		out[0] = textView;
		out[1] = settingIconView;
		out[2] = rightLayout;
		return out;
	}

	/**
	 * Adds a rounded, stroked row to parent with an optional label. type 0 gives a single Spinner
	 * listing group types; any other type gives tvCount stacked EditTexts using type as their
	 * input type. Returns a Spinner[] or EditText[] typed as View[]; storing a different View
	 * subtype in it throws ArrayStoreException.
	 */
	@Deprecated
	public static View[] addFormRow(View parent, int topOffset, String labelText, int type, int tvCount) {
		Context context = parent.getContext();
		View[] out = null;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = topOffset;

		ViewBackgrounds.applyRoundedStrokeBackground(layout,
				ColorResources.getInputBlockBgColor(context),
				ScaledDimens.getInstance().getInputBlockBorder(),
				ScaledDimens.getInstance().getInputBlockBorderCornerRadius(), 0);
		((ViewGroup) parent).addView(layout, params);

		// With a null label the input fills the row from its left edge.
		if (labelText != null) {
			TextView labelView = new TextView(context);
			labelView.setText(labelText);
			labelView.setTypeface(null, Typeface.BOLD);
			labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance()
					.getInputBlockLabelTextSize());
			labelView.setTextColor(ColorResources.getInputLabelTextColor(context));
			labelView.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams labelViewParams = new LinearLayout.LayoutParams(ScaledDimens.getInstance()
					.getInputBlockLabelWidth(), ScaledDimens
					.getInstance().getInputBlockHeight());
			layout.addView(labelView, labelViewParams);
		}

		if (type == 0) {
			Spinner[] spTypes = new Spinner[1];
			out = spTypes;
			spTypes[0] = new Spinner(context);
			spTypes[0].setPrompt(StringResources.getGroupTypeLabel(context));
			spTypes[0].setPadding(ScaledDimens.getInstance().getInputBlockEditTextLeftPadding(), 0, 0, 0);
			spTypes[0].setBackgroundResource(R.drawable.spinner_ab_default_holo_light);
			spTypes[0].setPadding(ScaledDimens.getInstance().getInputBlockEditTextLeftPadding(), 0, 0, 0);
			LinearLayout.LayoutParams paramSpinner = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			paramSpinner.gravity = Gravity.CENTER_VERTICAL;
			layout.addView(spTypes[0], paramSpinner);
			// The adapter uses the platform's simple spinner layouts for the closed and dropdown
			// views, filled from StringResources.getGroupTypes.
			ArrayAdapter<String> aa = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
			aa.addAll(StringResources.getGroupTypes(context));
			aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spTypes[0].setAdapter(aa);
			spTypes[0].setOnItemSelectedListener(new SpinnerItemStyler());
		} else {
			LinearLayout linear = new LinearLayout(context);
			linear.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textParams.gravity = Gravity.CENTER_VERTICAL;
			layout.addView(linear, textParams);

			EditText[] tvGroupNames = new EditText[tvCount];
			out = tvGroupNames;
			for (int i = 0; i < tvCount; i++) {
				LinearLayout linearInner = new LinearLayout(context);
				linearInner.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linearParams.gravity = Gravity.CENTER_VERTICAL;
				linear.addView(linearInner, linearParams);

				tvGroupNames[i] = new EditText(context);
				tvGroupNames[i].setTypeface(null, Typeface.BOLD);
				tvGroupNames[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance()
						.getInputBlockEditTextSize());
				tvGroupNames[i].setTextColor(ColorResources.getInputEditTextColor(context));
				tvGroupNames[i].setGravity(Gravity.CENTER_VERTICAL);
				tvGroupNames[i].setSingleLine();
				// type doubles as the EditText input type; since 0 selects the Spinner branch,
				// only non-zero values reach this line.
				tvGroupNames[i].setInputType(type);
				tvGroupNames[i]
						.setPadding(ScaledDimens.getInstance().getInputBlockEditTextLeftPadding(), 0, 0, 0);
				tvGroupNames[i].setHintTextColor(ColorResources.getInputEditHintTextColor(context));
				ViewBackgrounds.applyRoundedStrokeBackground(tvGroupNames[i], 0, ScaledDimens
						.getInstance().getInputBlockBorder(), ScaledDimens.getInstance()
						.getInputBlockBorderCornerRadius(), ColorResources.getInputBlockBorderColor(context));

				// Each field is the block height minus the margin; the first gets half the margin
				// on top and every field gets half on the left, right and bottom. With block 100
				// and margin 20, fields are 80 tall and two of them stack 10 + 80 + 10 + 80 + 10 =
				// 190.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						ScaledDimens.getInstance().getInputBlockHeight()
								- ScaledDimens.getInstance().getInputBlockLabelLineVerticalMargin());
				if (i == 0) {
					layoutParams.topMargin = ScaledDimens.getInstance().getInputBlockLabelLineVerticalMargin() / 2;
				}
				layoutParams.leftMargin = ScaledDimens.getInstance().getInputBlockLabelLineVerticalMargin() / 2;
				layoutParams.bottomMargin = ScaledDimens.getInstance().getInputBlockLabelLineVerticalMargin() / 2;
				layoutParams.rightMargin = ScaledDimens.getInstance().getInputBlockLabelLineVerticalMargin() / 2;
				linearInner.addView(tvGroupNames[i], layoutParams);
			}
		}

		return out;
	}

	/**
	 * Adds a labelled row holding three equal icon buttons. Returns them from left to right.
	 */
	public static View[] addSplitFormRow(View parent, int topOffset, String labelText, int[] iconRes, int[] ids,
			OnClickListener l) {
		// Only the first three entries of iconRes and ids are read, so both arrays need at least
		// three. The row has a fixed input-block height and a fixed-width label; the buttons share
		// one listener and differ by the ids and tags createIconButton sets from ids and iconRes.
		Context context = parent.getContext();
		View[] out = null;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ScaledDimens.getInstance().getInputBlockHeight());
		params.topMargin = topOffset;

		ViewBackgrounds.applyRoundedStrokeBackground(layout,
				ColorResources.getInputBlockBgColor(context),
				ScaledDimens.getInstance().getInputBlockBorder(),
				ScaledDimens.getInstance().getInputBlockBorderCornerRadius(), Color.TRANSPARENT);
		((ViewGroup) parent).addView(layout, params);

		TextView labelView = new TextView(context);
		labelView.setText(labelText);
		labelView.setTypeface(null, Typeface.BOLD);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance()
				.getInputBlockLabelTextSize());
		labelView.setTextColor(ColorResources.getInputLabelTextColor(context));
		labelView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams labelViewParams = new LinearLayout.LayoutParams(ScaledDimens.getInstance()
				.getInputBlockLabelWidth(), ScaledDimens
				.getInstance().getInputBlockHeight());
		layout.addView(labelView, labelViewParams);

		LinearLayout innerLayout = new LinearLayout(context);
		innerLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		innerParams.gravity = Gravity.CENTER_VERTICAL;
		innerParams.weight = 4.0F;
		layout.addView(innerLayout, innerParams);

		// The first button has no left margin and the other two get the page item margin, so with
		// equal weights the three cells split the width left after two gaps.
		View left = createIconButton(innerLayout, 0, iconRes[0], ids[0], l);
		View middle = createIconButton(innerLayout,
				ScaledDimens.getInstance().getPageItemVerticalMargin(), iconRes[1], ids[1], l);
		View right = createIconButton(innerLayout,
				ScaledDimens.getInstance().getPageItemVerticalMargin(), iconRes[2], ids[2], l);

		out = new View[] { left, middle, right };
		return out;
	}

	/**
	 * Turns drawerMenu, whose params must be DrawerLayout params, into a side panel:
	 * TYPE_GROUP_MANAGE opens from the end edge, TYPE_GROUP_SETTING from the start, and other
	 * types keep their gravity. Adds a header from addGroupHeader, a ListView backed by a
	 * MenuAdapter for menuType, and a separator, then colours the panel. Returns the list followed
	 * by the header's name text, privilege text and key icon.
	 */
	public static View[] addGroupPanel(View drawerMenu, MenuType menuType, OnClickListener l, OnLongClickListener ll,
			OnClickListener dl) {
		View[] out;
		Context context = drawerMenu.getContext();
		android.support.v4.widget.DrawerLayout.LayoutParams lp2 = (android.support.v4.widget.DrawerLayout.LayoutParams) drawerMenu.getLayoutParams();
		if (MenuType.TYPE_GROUP_MANAGE == menuType) {
			lp2.gravity = Gravity.END;
		} else if (MenuType.TYPE_GROUP_SETTING == menuType) {
			lp2.gravity = Gravity.START;
		}
		drawerMenu.setLayoutParams(lp2);

		RelativeLayout headerLayout = new RelativeLayout(context);
		headerLayout.setId(ViewIdHelper.generateViewId());
		RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, ScaledDimens.getInstance().getMenuListRowHeight());
		((ViewGroup) drawerMenu).addView(headerLayout, headerLayoutParams);

		// addGroupHeader reads headerLayout.getLayoutParams().height, so it must run after the
		// addView above has attached the fixed-height params.
		View header = addGroupHeader(headerLayout, l, ll, dl);

		ListView manageList = new ListView(context);
		MenuAdapter adapter = new MenuAdapter(context, menuType);
		manageList.setAdapter(adapter);
		LinearLayout.LayoutParams manageListParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		manageList.setCacheColorHint(Color.argb(0, 0, 0, 0));
		manageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// A transparent selector draws no press highlight, while single choice mode still tracks
		// one checked row.
		manageList.setSelector(android.R.color.transparent);
		manageList.setDivider(new ColorDrawable(ColorResources.getMenuListSeparatorColor(context)));
		manageList.setDividerHeight(ScaledDimens.getInstance().getMenuListDivider());
		((ViewGroup) drawerMenu).addView(manageList, manageListParams);

		// The separator is one raw pixel tall, not a scaled dimension, and spans the panel's
		// width.
		View separator2 = new View(context);
		separator2.setBackgroundColor(ColorResources.getMenuListSeparatorColor(context));
		((ViewGroup) drawerMenu).addView(separator2, LayoutParams.MATCH_PARENT, 1);
		drawerMenu.setBackgroundColor(ColorResources.getMenuListBgColor(context));
		drawerMenu.setOnClickListener(new ClearSelectionListener(manageList));
		// Indexes 0, 1 and 2 are the name text, privilege text and key icon, in the order
		// addGroupHeader adds them to its text block.
		out = new View[] { manageList, ((ViewGroup) header).getChildAt(0), ((ViewGroup) header).getChildAt(1),
				((ViewGroup) header).getChildAt(2) };
		return out;
	}

	/**
	 * Builds a detached attendance row: date, time, status and icon chained left to right with
	 * RIGHT_OF, each starting a set margin after the previous one, plus a divider across the
	 * bottom. The root's tag is a ListItemHolder holding all five views.
	 */
	public static View createStatusRow(Context context) {
		RelativeLayout rootLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams textParams;
		RelativeLayout rowLayout = new RelativeLayout(context);
		rowLayout.setId(ViewIdHelper.generateViewId());
		rootLayout.addView(rowLayout, new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				ScaledDimens.getInstance().getAttendListItemRowSize()));

		TextView dateView = new TextView(context);
		dateView.setId(ViewIdHelper.generateViewId());
		dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getAttendListItemDateTextSize());
		dateView.setTypeface(null, Typeface.BOLD);
		dateView.setGravity(Gravity.CENTER_VERTICAL);
		dateView.setTextColor(ColorResources.getAttendListItemDateTextColor(context));
		dateView.setBackgroundColor(Color.TRANSPARENT);
		textParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
		// Only the date has an outer left margin; time, status and icon are spaced from their left
		// neighbour by the small or normal attendance margins.
		textParams.leftMargin = ScaledDimens.getInstance().getPageUserInfoMarginSize();
		textParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		rowLayout.addView(dateView, textParams);

		TextView timeView = new TextView(context);
		timeView.setId(ViewIdHelper.generateViewId());
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getAttendListItemTimeTextSize());
		timeView.setGravity(Gravity.CENTER_VERTICAL);
		timeView.setTextColor(ColorResources.getAttendListItemTimeTextColor(context));
		timeView.setBackgroundColor(Color.TRANSPARENT);
		textParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
		textParams.leftMargin = ScaledDimens.getInstance().getAttendListItemMarginSpaceSmall();
		textParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		textParams.addRule(RelativeLayout.RIGHT_OF, dateView.getId());
		rowLayout.addView(timeView, textParams);

		TextView statusView = new TextView(context);
		statusView.setId(ViewIdHelper.generateViewId());
		statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledDimens.getInstance().getAttendListItemStatusTextSize());
		statusView.setTypeface(null, Typeface.BOLD);
		statusView.setGravity(Gravity.CENTER_VERTICAL);
		statusView.setTextColor(ColorResources.getAttendListItemStatusTextColor(context));
		statusView.setBackgroundColor(Color.TRANSPARENT);
		textParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
		textParams.leftMargin = ScaledDimens.getInstance().getAttendListItemMarginSpaceNormal();
		textParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		textParams.addRule(RelativeLayout.RIGHT_OF, timeView.getId());
		rowLayout.addView(statusView, textParams);

		ImageView iconView = new ImageView(context);
		iconView.setId(ViewIdHelper.generateViewId());
		textParams = new android.widget.RelativeLayout.LayoutParams(
				ScaledDimens.getInstance().getAttendListItemIconWidth(),
				ScaledDimens.getInstance().getAttendListItemIconHeight());
		textParams.leftMargin = ScaledDimens.getInstance().getAttendListItemMarginSpaceNormal();
		textParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		textParams.addRule(RelativeLayout.RIGHT_OF, statusView.getId());
		rowLayout.addView(iconView, textParams);

		View dividerView = new View(context);
		dividerView.setBackgroundColor(ColorResources.getAttendListItemSeparatorColor(context));
		dividerView.setId(ViewIdHelper.generateViewId());
		textParams = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				ScaledDimens.getInstance().getAttendListItemDateDivider());
		// The divider is pinned to the row's bottom at full width; the texts fill the row height,
		// so it draws over their lowest pixels.
		textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		rowLayout.addView(dividerView, textParams);

		ListItemHolder itemViewHolder = new ListItemHolder();
		itemViewHolder.statusView = statusView;
		itemViewHolder.dateView = dateView;
		itemViewHolder.timeView = timeView;
		itemViewHolder.iconView = iconView;
		itemViewHolder.dividerView = dividerView;
		rootLayout.setTag(itemViewHolder);
		return rootLayout;
	}

	/**
	 * Adds a ProgressWheel filling parent with RelativeLayout params and returns it; added last,
	 * it draws above the children parent already holds.
	 */
	public static View addLoadingWheel(View parent) {
		Context context = parent.getContext();
		ProgressWheel pw = new ProgressWheel(context, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		((ViewGroup) parent).addView(pw, params);
		return pw;
	}

}
