/*
 * Converts the app's dimension resources, authored for one reference width, into pixel sizes for
 * the running device and hands them out from one shared object. The first getInstance call
 * constructs that object, and the constructor runs scaleDimens. That method reads each value in
 * pixels, multiplies nearly all of them by screen width over designed width, truncates them to int
 * and stores them in a fresh DimenValues holder. Each getter reads one field of that holder, so
 * results stay fixed until scaleDimens runs again and swaps in a new holder.
 */
package com.alnedor.support;

import android.content.Context;

import com.alnedor.tappcard.ApplicationContext;
import com.alnedor.tappcard.R;

/**
 * Scales the dimension resources, designed for a reference width, to the current screen width.
 */
public class ScaledDimens {

	/**
	 * The shared object, null until the first getInstance call. The constructor stores it before
	 * any scaling runs, and this class never sets it back to null.
	 */
	private static ScaledDimens instance = null;

	/**
	 * Holds every scaled pixel value the getters return. It stays null until scaleDimens creates a
	 * new DimenValues, so a getter must not run before the first scaling pass has reached that
	 * point. Each later scaleDimens call replaces the holder with a new one rather than updating
	 * the old one field by field.
	 */
	private DimenValues dimens;


	/**
	 * Private, so outside code can only get an instance through getInstance. All resource reading
	 * and scaling happens here, so the first getInstance call pays the whole cost of the pass.
	 */
	private ScaledDimens() {
		// Storing this before scaleDimens runs means any getInstance call made during scaling gets
		// this same object back. Such a call could come from code reached while building the
		// holder, since DimenValues receives this. Without this line, that call would start a
		// second construction. A caller reached that way sees dimens still null or only partly
		// filled.
		instance = this;
		// Runs the single read-and-scale pass. Once the constructor returns normally, dimens
		// refers to a filled holder.
		scaleDimens();
	}

	/**
	 * Returns the shared object and builds it on the first call. Building reads resources through
	 * ApplicationContext.getInstance(), so that context must be available before the first call.
	 * Later calls neither re-read the screen width nor re-scale anything.
	 */
	public static ScaledDimens getInstance() {
		// Only the first call constructs. After that the cached object comes back unchanged, even
		// if the screen width has changed since; rescaling needs an explicit scaleDimens call.
		if (instance == null) {
			// The constructor has already stored the new object in instance, and this assignment
			// stores the same reference again. Either write alone leaves instance set once
			// construction succeeds.
			instance = new ScaledDimens();
		}
		// If the constructor throws, this line is not reached. The exception propagates to the
		// caller, although the constructor had already stored the object in instance.
		return instance;
	}

	/**
	 * Scaled as resource pixels / designedWidth × screenW and then truncated. For example, a
	 * 50-pixel resource with a 640-pixel designed width on a 960-pixel screen gives 50 / 640 × 960
	 * = 75.
	 */
	public int getPopupSwitchBoxWidth() {
		return dimens.popupSwitchBoxWidth;
	}

	/**
	 * Heights use the same width ratio as widths, not a height ratio. Width and height pairs
	 * therefore keep their authored proportions, apart from truncation, whatever the screen's
	 * aspect.
	 */
	public int getPopupSwitchBoxHeight() {
		return dimens.popupSwitchBoxHeight;
	}

	/**
	 * Unlike every other getter here, this returns the border at its resource pixel size, without
	 * multiplying by the width ratio. A 1-pixel border stays 1 on any screen. Scaled by 480 / 640,
	 * it would have become 0.75 and then truncated to 0.
	 */
	public int getPopupSwitchBoxBorder() {
		return dimens.popupSwitchBoxBorder;
	}

	/**
	 * The margin space is scaled like the box it surrounds, so the spacing keeps the same share of
	 * the screen width as the box.
	 */
	public int getPopupSwitchBoxMarginSpace() {
		return dimens.popupSwitchBoxMarginSpace;
	}

	/**
	 * Icon width and height are truncated separately. A 50 by 40 icon scaled by 480 / 640 becomes
	 * 37 (from 37.5) by 30, so each side can drift by under one pixel from the exact proportion.
	 */
	public int getPopupSwitchIconWidth() {
		return dimens.popupSwitchIconWidth;
	}

	public int getPopupSwitchIconHeight() {	
		return dimens.popupSwitchIconHeight;
	}
	
	/**
	 * Grows linearly with screen width. A box authored at half the designed width comes out at
	 * about half of screenW.
	 */
	public int getPopupMenuBoxWidth() {
		return dimens.popupMenuBoxWidth;
	}
	
	/**
	 * The indicator goes through the same ratio and truncation as the menu box. Because truncation
	 * never reverses order, an indicator authored no wider than the box is never wider after
	 * scaling.
	 */
	public int getPopupMenuBoxIndicatorWidth() {
		return dimens.popupMenuBoxIndicatorWidth;
	}

	public int getPopupMenuBoxIndicatorHeight() {
		return dimens.popupMenuBoxIndicatorHeight;
	}

	/**
	 * Left and right paddings are separate resources, each truncated on its own. Equal authored
	 * paddings come out equal, but their sum can fall short of the exactly scaled total by up to
	 * two pixels.
	 */
	public int getPopupMenuListPaddingLeft() {
		return dimens.popupMenuListPaddingLeft;
	}

	public int getPopupMenuListPaddingRight() {
		return dimens.popupMenuListPaddingRight;
	}

	/**
	 * Derived from screen width only. Two screens of the same width but different heights get the
	 * same popup menu row size.
	 */
	public int getPopupMenuRowSize() {
		return dimens.popupMenuRowSize;
	}

	public int getPopupMenuRowMarginLeft() {
		return dimens.popupMenuRowMarginLeft;
	}

	/**
	 * The row icon's width and height are scaled separately from the row size. An icon authored no
	 * taller than the row stays no taller, since scaling and truncation preserve order.
	 */
	public int getPopupMenuRowIconWidth() {
		return dimens.popupMenuRowIconWidth;
	}

	public int getPopupMenuRowIconHeight() {	
		return dimens.popupMenuRowIconHeight;
	}

	/**
	 * A size in pixels. getDimensionPixelSize has already converted the resource from whatever
	 * unit it was written in to pixels, and the width ratio is applied after that. Callers must
	 * therefore treat it as pixels, not as an sp value.
	 */
	public int getPopupMenuRowTextSize() {
		return dimens.popupMenuRowTextSize;
	}
		
	/**
	 * The first and second touch payment icons each read their own resources, so changing one pair
	 * of values never affects the other.
	 */
	public int getPopupTouchPaymentIconWidth() {
		return dimens.popupTouchPaymentIconWidth;
	}

	public int getPopupTouchPaymentIconHeight() {
		return dimens.popupTouchPaymentIconHeight;
	}

	public int getPopupTouchPaymentIcon2Width() {
		return dimens.popupTouchPaymentIcon2Width;
	}

	/**
	 * Like the width above, scaled from its own resource. Width and height only stay in proportion
	 * to the extent the two resources were authored that way.
	 */
	public int getPopupTouchPaymentIcon2Height() {
		return dimens.popupTouchPaymentIcon2Height;
	}
	
	/**
	 * With a 640-pixel designed width on a 1280-pixel screen, every scaled value doubles; a
	 * 96-pixel row becomes 192.
	 */
	public int getListItemRowSize() {
		return dimens.listItemRowSize;
	}

	/**
	 * Left padding of a list row. It is read and scaled separately from the right padding below,
	 * so the two can be tuned independently.
	 */
	public int getListItemRowPaddingLeft() {
		return dimens.listItemRowPaddingLeft;
	}

	public int getListItemRowPaddingRight() {
		return dimens.listItemRowPaddingRight;
	}

	/**
	 * The picture area and the picture inside it are scaled independently. Scaling with truncation
	 * never reverses order, so a picture authored no larger than its area still fits after
	 * scaling.
	 */
	public int getListItemRowPicAreaWidth() {
		return dimens.listItemRowPicAreaWidth;
	}

	public int getListItemRowPicAreaHeight() {
		return dimens.listItemRowPicAreaHeight;
	}

	public int getListItemRowPicWidth() {
		return dimens.listItemRowPicWidth;
	}

	/**
	 * Can come out as 0 when the margin's pixel value times the ratio is below 1. For example, 1
	 * pixel at 480 / 640 gives 0.75, which truncates to 0.
	 */
	public int getPageMargin() {
		return dimens.pageMargin;
	}
	
	public int getListItemRowPicHeight() {	
		return dimens.listItemRowPicHeight;
	}

	/**
	 * The two list text sizes come from separate resources. Their authored ordering survives
	 * scaling, and their ratio holds up to one pixel of truncation each.
	 */
	public int getListItemRowTextSize1() {
		return dimens.listItemRowTextSize1;
	}

	public int getListItemRowTextSize2() {
		return dimens.listItemRowTextSize2;
	}

	/**
	 * Row icon size, scaled like the rest. The edit icon below reads its own pair of resources.
	 */
	public int getListItemRowIconWidth() {
		return dimens.listItemRowIconWidth;
	}

	public int getListItemRowIconHeight() {
		return dimens.listItemRowIconHeight;
	}

	public int getListItemRowEditIconWidth() {
		return dimens.listItemRowEditIconWidth;
	}

	public int getListItemRowEditIconHeight() {
		return dimens.listItemRowEditIconHeight;
	}

	/**
	 * The check box size and its corner radius below are scaled by the same ratio. The rounding
	 * keeps roughly the same proportion to the box on every screen width.
	 */
	public int getListItemRowIconCheckBoxSize() {
		return dimens.listItemRowIconCheckBoxSize;
	}

	public int getListItemRowIconCheckBoxCornerRadius() {
		return dimens.listItemRowIconCheckBoxCornerRadius;
	}

	public int getListItemRowIconCheckIconSize() {
		return dimens.listItemRowIconCheckIconSize;
	}

	/**
	 * The check area is scaled independently of the box and icon it holds. Order preservation
	 * keeps an area authored at least as large as the box at least as large after scaling.
	 */
	public int getListItemRowIconCheckArea() {
		return dimens.listItemRowIconCheckArea;
	}

	/**
	 * Spacing between row elements. A small authored value can truncate to 0 on screens narrower
	 * than the designed width.
	 */
	public int getListItemRowSpaceMargin() {
		return dimens.listItemRowSpaceMargin;
	}
	
	/**
	 * The emphasised picture and text variants each have their own width, height and space margin
	 * resources. They are scaled separately from the ordinary row picture and text values.
	 */
	public int getListItemRowPicEmphasisWidth() {
		return dimens.listItemRowPicEmphasisWidth;
	}

	public int getListItemRowPicEmphasisHeight() {
		return dimens.listItemRowPicEmphasisHeight;
	}

	public int getListItemRowPicEmphasisSpaceMargin() {
		return dimens.listItemRowPicEmphasisSpaceMargin;
	}

	public int getListItemRowTextEmphasisWidth() {
		return dimens.listItemRowTextEmphasisWidth;
	}

	public int getListItemRowTextEmphasisHeight() {
		return dimens.listItemRowTextEmphasisHeight;
	}

	public int getListItemRowTextEmphasisSpaceMargin() {
		return dimens.listItemRowTextEmphasisSpaceMargin;
	}
	
	/**
	 * Menu list row height and group row height come from different resources. Both are scaled by
	 * the width ratio, so a taller screen of equal width gets the same rows.
	 */
	public int getMenuListRowHeight() {
		return dimens.menuListRowHeight;
	}

	public int getMenuListGroupRowHeight() {
		return dimens.menuListGroupRowHeight;
	}

	/**
	 * Right margin of the row selector, scaled and truncated like the other margins.
	 */
	public int getMenuListRowSelectorRightMargin() {
		return dimens.menuListRowSelectorRightMargin;
	}

	public int getMenuListRowIconLeftMargin() {
		return dimens.menuListRowIconLeftMargin;
	}

	public int getMenuListRowIconRightMargin() {
		return dimens.menuListRowIconRightMargin;
	}

	/**
	 * The first and second menu row icons each have their own width and height resources. The two
	 * pairs scale by the same ratio but are truncated separately.
	 */
	public int getMenuListRowIconWidth() {
		return dimens.menuListRowIconWidth;
	}

	public int getMenuListRowIconHeight() {	
		return dimens.menuListRowIconHeight;
	}

	public int getMenuListRowIcon2Width() {
		return dimens.menuListRowIcon2Width;
	}

	public int getMenuListRowIcon2Height() {	
		return dimens.menuListRowIcon2Height;
	}

	public int getMenuListRowSpaceMargin() {	
		return dimens.menuListRowSpaceMargin;
	}

	/**
	 * Normal and small menu row text sizes in pixels, scaled from separate resources.
	 */
	public int getMenuListRowTextSize() {
		return dimens.menuListRowTextSize;
	}
		
	public int getMenuListRowSmallTextSize() {
		return dimens.menuListRowSmallTextSize;
	}
		
	/**
	 * A thin divider is the value most likely to vanish. A 1-pixel divider scaled by any ratio
	 * below 1 truncates to 0.
	 */
	public int getMenuListDivider() {	
		return dimens.menuListDivider;
	}

	/**
	 * Second header icon's width. It is scaled from its own resource, separately from the first
	 * header icon values held in the same holder.
	 */
	public int getMenuHeaderIcon2Width() {	
		return dimens.menuHeaderIcon2Width;
	}
		
	public int getMenuHeaderIcon2Height() {	
		return dimens.menuHeaderIcon2Height;
	}

	/**
	 * Header picture width and height are scaled from separate resources and truncated separately.
	 */
	public int getMenuHeaderPictureWidth() {	
		return dimens.menuHeaderPictureWidth;
	}
		
	public int getMenuHeaderPictureHeight() {	
		return dimens.menuHeaderPictureHeight;
	}

	/** Left margin of the key icon beside the drawer header's name (menu_header_icon_space_margin). */
	public int getMenuHeaderKeyIconLeftMargin() {
		// The getter's name and the holder field's name differ. A search for
		// menuHeaderIconSpaceMargin leads here rather than to a getter named after it.
		return dimens.menuHeaderIconSpaceMargin;
	}
	
	/**
	 * The indicator margin and icon size below are all scaled by the same width ratio.
	 */
	public int getIndicatorIconMargin() {
		return dimens.indicatorIconMargin;
	}	
	
	public int getIndicatorIconWidth() {
		return dimens.indicatorIconWidth;
	}
		
	public int getIndicatorIconHeight() {	
		return dimens.indicatorIconHeight;
	}
		
	/**
	 * Input block height in pixels. It uses the width ratio, like every other height in this
	 * class.
	 */
	public int getInputBlockHeight() {
		return dimens.inputBlockHeight;
	}

	/**
	 * Vertical gap between page items; small authored values can truncate to 0 on narrower
	 * screens.
	 */
	public int getPageItemVerticalMargin() {
		return dimens.pageItemVerticalMargin;
	}

	/**
	 * Unlike the popup switch box border, this border is scaled. At any ratio below 1, a 1-pixel
	 * input block border truncates to 0.
	 */
	public int getInputBlockBorder() {
		return dimens.inputBlockBorder;
	}

	/**
	 * Corner radius of the input block border, scaled with the block so the rounding keeps its
	 * proportion.
	 */
	public int getInputBlockBorderCornerRadius() {
		return dimens.inputBlockBorderCornerRadius;
	}

	/**
	 * Label width, scaled independently of the label text size below.
	 */
	public int getInputBlockLabelWidth() {
		return dimens.inputBlockLabelWidth;
	}

	public int getInputBlockLabelTextSize() {
		return dimens.inputBlockLabelTextSize;
	}

	/**
	 * Vertical margin around the label line, scaled and truncated like the other margins.
	 */
	public int getInputBlockLabelLineVerticalMargin() {
		return dimens.inputBlockLabelLineVerticalMargin;
	}

	/**
	 * Edit text size in pixels, scaled separately from the label text size.
	 */
	public int getInputBlockEditTextSize() {
		return dimens.inputBlockEditTextSize;
	}

	public int getInputBlockEditTextLeftPadding() {
		return dimens.inputBlockEditTextLeftPadding;
	}

	/**
	 * Verify object icon height and width come from their own resources. The block height read
	 * next to them in scaleDimens has no getter here.
	 */
	public int getVerifyObjectIconHeight() {
		return dimens.verifyObjectIconHeight;
	}

	public int getVerifyObjectIconWidth() {
		return dimens.verifyObjectIconWidth;
	}

	/**
	 * Button height and text size below are both in pixels after scaling.
	 */
	public int getButtonHeight() {
		return dimens.buttonHeight;
	}

	public int getButtonTextSize() {
		return dimens.buttonTextSize;
	}

	/**
	 * Computed once from the width known at scaling time. If the reported screen width changes
	 * later, this value stays as it was until scaleDimens runs again.
	 */
	public int getActionBarHeight() {
		return dimens.actionBarHeight;
	}

	/**
	 * Title size in pixels, scaled by width like the action bar height.
	 */
	public int getActionBarTitleSize() {
		return dimens.actionBarTitleSize;
	}

	/**
	 * The action bar menu icon's width, height and margin share one ratio but are truncated one by
	 * one.
	 */
	public int getActionBarMenuIconWidth() {
		return dimens.actionBarMenuIconWidth;
	}

	public int getActionBarMenuIconHeight() {
		return dimens.actionBarMenuIconHeight;
	}

	public int getActionBarMenuIconMargin() {
		return dimens.actionBarMenuIconMargin;
	}

	/**
	 * A popup authored exactly at the designed width comes out exactly as screenW. The float
	 * division gives exactly 1.0, and any int screen width up to 16,777,216 is exact in float.
	 */
	public int getPopupWidth() {
		return dimens.popupWidth;
	}

	/**
	 * Header height uses the width ratio too, so it does not depend on screen height.
	 */
	public int getPopupHeaderHeight() {
		return dimens.popupHeaderHeight;
	}

	/**
	 * Top and bottom content margins are separate resources, scaled and truncated one by one.
	 */
	public int getPopupContentMarginTop() {
		return dimens.popupContentMarginTop;
	}

	public int getPopupContentMarginBottom() {
		return dimens.popupContentMarginBottom;
	}

	public int getPopupContentMarginSpaceNormal() {
		return dimens.popupContentMarginSpaceNormal;
	}

	/**
	 * Popup title and description sizes below are pixel text sizes, scaled from separate
	 * resources.
	 */
	public int getPopupTitleSize() {
		return dimens.popupTitleSize;
	}

	public int getPopupDescriptionSize() {
		return dimens.popupDescriptionSize;
	}

	/**
	 * Outer margins of the metro layout. Horizontal and vertical margins both use the width ratio.
	 */
	public int getMetroHorizontalMargin() {
		return dimens.metroHorizontalMargin;
	}
	
	public int getMetroVerticalMargin() {
		return dimens.metroVerticalMargin;
	}

	/**
	 * Object margins and padding inside the metro layout, each scaled and truncated separately.
	 */
	public int getMetroObjectHorizontalMargin() {
		return dimens.metroObjectHorizontalMargin;
	}

	public int getMetroObjectVerticalMargin() {
		return dimens.metroObjectVerticalMargin;
	}

	public int getMetroObjectPaddingSize() {
		return dimens.metroObjectPaddingSize;
	}

	/**
	 * Metro object text size in pixels, read and scaled independently of the icon sizes.
	 */
	public int getMetroObjectTextSize() {
		return dimens.metroObjectTextSize;
	}

	public int getMetroObjectIconWidth() {
		return dimens.metroObjectIconWidth;
	}

	public int getMetroObjectIconHeight() {
		return dimens.metroObjectIconHeight;
	}

	/**
	 * Corner radius of metro objects, scaled with them so their rounding keeps its proportion.
	 */
	public int getMetroObjectCornerRadiusSize() {
		return dimens.metroObjectCornerRadiusSize;
	}

	/**
	 * Small and large card icons have separate resources. Their authored ratio holds only up to
	 * truncation, which loses less than one pixel per side.
	 */
	public int getMetroObjectIconCardSmallWidth() {
		return dimens.metroObjectIconCardSmallWidth;
	}

	public int getMetroObjectIconCardSmallHeight() {
		return dimens.metroObjectIconCardSmallHeight;
	}

	public int getMetroObjectIconCardLargeWidth() {
		return dimens.metroObjectIconCardLargeWidth;
	}

	public int getMetroObjectIconCardLargeHeight() {
		return dimens.metroObjectIconCardLargeHeight;
	}

	/**
	 * Holder icons follow the same small and large pattern as the card icons, each side scaled on
	 * its own.
	 */
	public int getMetroObjectIconHolderSmallWidth() {
		return dimens.metroObjectIconHolderSmallWidth;
	}

	public int getMetroObjectIconHolderSmallHeight() {
		return dimens.metroObjectIconHolderSmallHeight;
	}

	public int getMetroObjectIconHolderLargeWidth() {
		return dimens.metroObjectIconHolderLargeWidth;
	}

	public int getMetroObjectIconHolderLargeHeight() {
		return dimens.metroObjectIconHolderLargeHeight;
	}

	/**
	 * The stop, pause and second pause icons each read their own large width and height.
	 */
	public int getMetroObjectIconStopLargeWidth() {
		return dimens.metroObjectIconStopLargeWidth;
	}

	public int getMetroObjectIconStopLargeHeight() {
		return dimens.metroObjectIconStopLargeHeight;
	}
	
	public int getMetroObjectIconPauseLargeWidth() {
		return dimens.metroObjectIconPauseLargeWidth;
	}

	public int getMetroObjectIconPauseLargeHeight() {
		return dimens.metroObjectIconPauseLargeHeight;
	}
	
	public int getMetroObjectIconPause2LargeWidth() {
		return dimens.metroObjectIconPause2LargeWidth;
	}

	public int getMetroObjectIconPause2LargeHeight() {
		return dimens.metroObjectIconPause2LargeHeight;
	}
	
	/**
	 * The arrow and return arrow icons are scaled separately, so their sizes can be tuned
	 * independently.
	 */
	public int getMetroObjectIconArrowWidth() {
		return dimens.metroObjectIconArrowWidth;
	}

	public int getMetroObjectIconArrowHeight() {
		return dimens.metroObjectIconArrowHeight;
	}
	
	public int getMetroObjectIconReturnArrowWidth() {
		return dimens.metroObjectIconReturnArrowWidth;
	}

	public int getMetroObjectIconReturnArrowHeight() {
		return dimens.metroObjectIconReturnArrowHeight;
	}
	
	/**
	 * Popup button text size and the space between buttons below are scaled from separate
	 * resources.
	 */
	public int getPopupButtonTextSize() {
		return dimens.popupButtonTextSize;
	}

	public int getPopupButtonSpaceSize() {
		return dimens.popupButtonSpaceSize;
	}

	/**
	 * The login popup reads its own margins and does not reuse the general popup content margins.
	 */
	public int getPopupLoginContentMarginTop() {
		return dimens.popupLoginContentMarginTop;
	}

	public int getPopupLoginContentMarginBottom() {
		return dimens.popupLoginContentMarginBottom;
	}

	public int getPopupLoginContentMarginSpaceNormal() {
		return dimens.popupLoginContentMarginSpaceNormal;
	}

	public int getPopupLoginContentMarginSpaceSmall() {
		return dimens.popupLoginContentMarginSpaceSmall;
	}

	/**
	 * The login input's width and height are scaled separately, as are its border and corner
	 * radius below.
	 */
	public int getPopupLoginContentInputWidth() {
		return dimens.popupLoginContentInputWidth;
	}

	public int getPopupLoginContentInputHeight() {
		return dimens.popupLoginContentInputHeight;
	}

	/**
	 * A thin login input border truncates to 0 at ratios below 1; unlike the switch box border, it
	 * is scaled.
	 */
	public int getPopupLoginContentInputBorder() {
		return dimens.popupLoginContentInputBorder;
	}

	public int getPopupLoginContentInputBorderCornerRadius() {
		return dimens.popupLoginContentInputBorderCornerRadius;
	}

	public int getPopupLoginContentInputTextSize() {
		return dimens.popupLoginContentInputTextSize;
	}

	/**
	 * Login button dimensions are read separately from the input's, even where the authored values
	 * match.
	 */
	public int getPopupLoginContentButtonWidth() {
		return dimens.popupLoginContentButtonWidth;
	}

	public int getPopupLoginContentButtonHeight() {
		return dimens.popupLoginContentButtonHeight;
	}

	public int getPopupLoginContentButtonBorder() {
		return dimens.popupLoginContentButtonBorder;
	}

	public int getPopupLoginContentButtonBorderCornerRadius() {
		return dimens.popupLoginContentButtonBorderCornerRadius;
	}

	public int getPopupLoginContentButtonTextSize() {
		return dimens.popupLoginContentButtonTextSize;
	}

	/**
	 * The attend picture preview and camera sizes below are scaled by the width ratio like
	 * everything else.
	 */
	public int getPopupAttendPicPreviewHeight() {
		return dimens.popupAttendPicPreviewHeight;
	}

	public int getPopupAttendCameraWidth() {
		return dimens.popupAttendCameraWidth;
	}

	public int getPopupAttendCameraHeight() {
		return dimens.popupAttendCameraHeight;
	}

	/**
	 * Heights of the user info area and its detail area, each scaled from its own resource.
	 */
	public int getPageUserInfoAreaHeight() {
		return dimens.pageUserInfoAreaHeight;
	}

	public int getPageUserInfoDetailAreaHeight() {
		return dimens.pageUserInfoDetailAreaHeight;
	}

	/**
	 * Margin size and the small and normal margin spaces below come from three separate resources.
	 */
	public int getPageUserInfoMarginSize() {
		return dimens.pageUserInfoMarginSize;
	}

	public int getPageUserInfoMarginSpaceSmall() {
		return dimens.pageUserInfoMarginSpaceSmall;
	}

	public int getPageUserInfoMarginSpaceNormal() {
		return dimens.pageUserInfoMarginSpaceNormal;
	}

	/**
	 * The vertical bar's width and height are both scaled by the width ratio and truncated.
	 */
	public int getPageUserInfoVerticalBarWidth() {
		return dimens.pageUserInfoVerticalBarWidth;
	}

	public int getPageUserInfoVerticalBarHeight() {
		return dimens.pageUserInfoVerticalBarHeight;
	}

	/**
	 * Label and content text sizes of the user info page, in pixels.
	 */
	public int getPageUserInfoLabelTextSize() {
		return dimens.pageUserInfoLabelTextSize;
	}

	public int getPageUserInfoContentTextSize() {
		return dimens.pageUserInfoContentTextSize;
	}


	/**
	 * Search area height. The search input box, separator and button sizes below each come from
	 * their own resources.
	 */
	public int getSearchAreaHeight() {
		return dimens.searchAreaHeight;
	}
	
	public int getSearchInputBoxWidth() {
		return dimens.searchInputBoxWidth;
	}
	
	public int getSearchInputBoxHeight() {
		return dimens.searchInputBoxHeight;
	}

	public int getSearchInputBoxTextSize() {
		return dimens.searchInputBoxTextSize;
	}
	
	/**
	 * A thin separator width can truncate to 0 on screens narrower than the designed width.
	 */
	public int getSearchSeperaterWidth() {
		return dimens.searchSeperaterWidth;
	}
	
	public int getSearchSeperaterHeight() {	
		return dimens.searchSeperaterHeight;
	}

	public int getSearchSeperaterMarginSize() {
		return dimens.searchSeperaterMarginSize;
	}
	
	public int getSearchButtonWidth() {
		return dimens.searchButtonWidth;
	}
	
	public int getSearchButtonHeight() {	
		return dimens.searchButtonHeight;
	}
	
	/**
	 * Attend list row size. The date divider, text sizes, icon and margins below all use the same
	 * ratio.
	 */
	public int getAttendListItemRowSize() {
		return dimens.attendListItemRowSize;
	}

	public int getAttendListItemDateDivider() {
		return dimens.attendListItemDateDivider;
	}

	public int getAttendListItemDateTextSize() {
		return dimens.attendListItemDateTextSize;
	}

	/**
	 * Time and status text sizes are separate resources, scaled and truncated independently.
	 */
	public int getAttendListItemTimeTextSize() {
		return dimens.attendListItemTimeTextSize;
	}

	public int getAttendListItemStatusTextSize() {
		return dimens.attendListItemStatusTextSize;
	}

	public int getAttendListItemIconWidth() {	
		return dimens.attendListItemIconWidth;
	}

	public int getAttendListItemIconHeight() {	
		return dimens.attendListItemIconHeight;
	}

	public int getAttendListItemMarginSpaceSmall() {
		return dimens.attendListItemMarginSpaceSmall;
	}

	/**
	 * The last getter; like the others, it only reads the holder filled by scaleDimens.
	 */
	public int getAttendListItemMarginSpaceNormal() {
		return dimens.attendListItemMarginSpaceNormal;
	}

	/**
	 * Reads every dimension resource and scales it by screen width / designed width.
	 * The popup switch box border is kept unscaled.
	 */
	public void scaleDimens() {
		// Every resource below is read through this one context, so all values use the same
		// display metrics.
		Context context = ApplicationContext.getInstance();

		// Multiplier of the scaling. If it is 0, every scaled value comes out 0 and only the
		// switch box border keeps its size.
		int screenW = ScreenUtil.getScreenWidth(context);
		// The divisor of every scaled value, read in pixels like the dimensions. Because it goes
		// through the same pixel conversion, the ratio mostly reflects the resource values
		// themselves, apart from each read's rounding. If it is 0, a positive dimension divided by
		// it gives float infinity, which the int cast turns into Integer.MAX_VALUE. A zero
		// dimension gives NaN, which casts to 0.
		int designedWidth = context.getResources().getDimensionPixelSize(R.dimen.designed_width);

		// getDimensionPixelSize rounds each value to whole pixels and keeps any non-zero value at
		// least 1 pixel. It throws Resources.NotFoundException for a missing id.
		int actionBarHeight = context.getResources().getDimensionPixelSize(R.dimen.action_bar_height);
		int actionBarTitleSize = context.getResources().getDimensionPixelSize(R.dimen.action_bar_title_size); 
		int actionBarMenuIconWidth = context.getResources().getDimensionPixelSize(R.dimen.action_bar_menu_icon_width);
		int actionBarMenuIconHeight = context.getResources().getDimensionPixelSize(R.dimen.action_bar_menu_icon_height);
		int actionBarMenuIconMargin = context.getResources().getDimensionPixelSize(R.dimen.action_bar_menu_icon_margin);

		int pageMargin = context.getResources().getDimensionPixelSize(R.dimen.page_margin);
		int inputBlockHeight = context.getResources().getDimensionPixelSize(R.dimen.input_block_height);
		int pageItemVerticalMargin = context.getResources().getDimensionPixelSize(R.dimen.page_item_vertical_margin);

		int inputBlockBorder = context.getResources().getDimensionPixelSize(R.dimen.input_block_border);
		int inputBlockBorderCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.input_block_border_corner_radius);

		int inputBlockLabelWidth = context.getResources().getDimensionPixelSize(R.dimen.input_block_label_width);
		int inputBlockLabelTextSize = context.getResources().getDimensionPixelSize(R.dimen.input_block_label_text_size);
		int inputBlockLabelLineVerticalMargin = context.getResources().getDimensionPixelSize(R.dimen.input_block_label_line_vertical_margin);

		int inputBlockEditTextSize = context.getResources().getDimensionPixelSize(R.dimen.input_block_edit_text_size);
		int inputBlockEditTextLeftPadding = context.getResources().getDimensionPixelSize(R.dimen.input_block_edit_text_left_padding);

		// All reads happen before the holder is replaced. If a read throws, the method ends with
		// the earlier holder still in place. On the first run, instance already refers to this
		// object while dimens is still null.
		int verifyBlockHeight = context.getResources().getDimensionPixelSize(R.dimen.verify_block_height);
		int verifyObjectIconHeight = context.getResources().getDimensionPixelSize(R.dimen.verify_object_icon_height);
		int verifyObjectIconWidth = context.getResources().getDimensionPixelSize(R.dimen.verify_object_icon_width);

		int buttonHeight = context.getResources().getDimensionPixelSize(R.dimen.button_height);
		int buttonTextSize = context.getResources().getDimensionPixelSize(R.dimen.button_text_size);

		// Some values read here, such as popup height and footer height, are stored in the holder
		// without a getter in this class.
		int popupWidth = context.getResources().getDimensionPixelSize(R.dimen.popup_width);
		int popupHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_height);
		int popupHeaderHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_header_height);
		int popupFooterHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_footer_height);		
		int popupTitleSize = context.getResources().getDimensionPixelSize(R.dimen.popup_title_size);
		int popupDescriptionSize = context.getResources().getDimensionPixelSize(R.dimen.popup_description_size);
		int popupTouchIconWidth = context.getResources().getDimensionPixelSize(R.dimen.popup_touch_icon_width);
		int popupTouchIconHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_touch_icon_height);

		int popupContentMarginTop = context.getResources().getDimensionPixelSize(R.dimen.popup_content_margin_top);
		int popupContentMarginBottom = context.getResources().getDimensionPixelSize(R.dimen.popup_content_margin_bottom);
		int popupContentMarginSpaceNormal = context.getResources().getDimensionPixelSize(R.dimen.popup_content_margin_space_normal);
		int popupContentMarginSpaceSmall = context.getResources().getDimensionPixelSize(R.dimen.popup_content_margin_space_small);
		
		int popupVerifyObjectIconHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_verify_object_icon_height);
		int popupVerifyObjectIconWidth = context.getResources().getDimensionPixelSize(R.dimen.popup_verify_object_icon_width);
		
		// The switch box values are read like the rest, but the border among them is the one value
		// later copied without scaling.
		int popupSwitchBoxWidth = context.getResources().getDimensionPixelSize(R.dimen.popup_switch_box_width);
		int popupSwitchBoxHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_switch_box_height);
		int popupSwitchBoxBorder = context.getResources().getDimensionPixelSize(R.dimen.popup_switch_box_border);
		int popupSwitchBoxMarginSpace = context.getResources().getDimensionPixelSize(R.dimen.popup_switch_box_margin_space);
		int popupSwitchIconWidth = context.getResources().getDimensionPixelSize(R.dimen.popup_switch_icon_width);
		int popupSwitchIconHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_switch_icon_height);
		
		int popupMenuBoxWidth = context.getResources().getDimensionPixelSize(R.dimen.popup_menu_box_width);
		int popupMenuBoxHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_menu_box_height);
		int popupMenuBoxIndicatorWidth = context.getResources().getDimensionPixelSize(R.dimen.popup_menu_box_indicator_width);
		int popupMenuBoxIndicatorHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_menu_box_indicator_height);
		int popupMenuListPaddingLeft = context.getResources().getDimensionPixelSize(R.dimen.popup_menu_list_padding_left);
		int popupMenuListPaddingRight = context.getResources().getDimensionPixelSize(R.dimen.popup_menu_list_padding_right);
		int popupMenuRowSize = context.getResources().getDimensionPixelSize(R.dimen.popup_menu_row_size);
		int popupMenuRowMarginLeft = context.getResources().getDimensionPixelSize(R.dimen.popup_menu_row_margin_left);
		int popupMenuRowIconWidth = context.getResources().getDimensionPixelSize(R.dimen.popup_menu_row_icon_width);
		int popupMenuRowIconHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_menu_row_icon_height);
		int popupMenuRowTextSize = context.getResources().getDimensionPixelSize(R.dimen.popup_menu_row_text_size);

		int popupTouchPaymentIconWidth = context.getResources().getDimensionPixelSize(R.dimen.popup_touch_payment_icon_width);
		int popupTouchPaymentIconHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_touch_payment_icon_height);
		int popupTouchPaymentIcon2Width = context.getResources().getDimensionPixelSize(R.dimen.popup_touch_payment_icon2_width);
		int popupTouchPaymentIcon2Height = context.getResources().getDimensionPixelSize(R.dimen.popup_touch_payment_icon2_height);
		
		// List row values are read in one group; the later scaling block assigns them in a
		// slightly different order, which has no effect since each assignment stands alone.
		int listItemRowSize = context.getResources().getDimensionPixelSize(R.dimen.list_item_row_size);
		int listItemRowPaddingLeft = context.getResources().getDimensionPixelSize(R.dimen.list_item_row_padding_left);
		int listItemRowPaddingRight = context.getResources().getDimensionPixelSize(R.dimen.list_item_row_padding_right);
		int listItemRowPicAreaWidth = context.getResources().getDimensionPixelSize(R.dimen.list_item_row_pic_area_width);
		int listItemRowPicAreaHeight = context.getResources().getDimensionPixelSize(R.dimen.list_item_row_pic_area_height);
		int listItemRowPicWidth = context.getResources().getDimensionPixelSize(R.dimen.list_item_row_pic_width);
		int listItemRowPicHeight = context.getResources().getDimensionPixelSize(R.dimen.list_item_row_pic_height);
		int listItemRowTextSize1 = context.getResources().getDimensionPixelSize(R.dimen.list_item_row_text_size_1);
		int listItemRowTextSize2 = context.getResources().getDimensionPixelSize(R.dimen.list_item_row_text_size_2);
		int listItemRowIconWidth = context.getResources().getDimensionPixelSize(R.dimen.list_item_row_icon_width);
		int listItemRowIconHeight = context.getResources().getDimensionPixelSize(R.dimen.list_item_row_icon_height);
		int listItemRowIconCheckBoxSize = context.getResources().getDimensionPixelSize(R.dimen.list_item_row_icon_check_box_size);
		int listItemRowIconCheckBoxCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.list_item_row_icon_check_box_corner_radius);
		int listItemRowIconCheckIconSize = context.getResources().getDimensionPixelSize(R.dimen.list_item_row_icon_check_icon_size);
		int listItemRowIconCheckArea = context.getResources().getDimensionPixelSize(R.dimen.list_item_row_icon_check_area);
		int listItemRowSpaceMargin = context.getResources().getDimensionPixelSize(R.dimen.list_item_row_space_margin);
		int listItemRowEditIconWidth = context.getResources().getDimensionPixelSize(R.dimen.list_item_row_edit_icon_width);
		int listItemRowEditIconHeight = context.getResources().getDimensionPixelSize(R.dimen.list_item_row_edit_icon_height);
		int listItemRowPicEmphasisWidth = context.getResources().getDimensionPixelSize(R.dimen.list_item_row_pic_empasis_width);
		int listItemRowPicEmphasisHeight = context.getResources().getDimensionPixelSize(R.dimen.list_item_row_pic_empasis_height);
		int listItemRowPicEmphasisSpaceMargin = context.getResources().getDimensionPixelSize(R.dimen.list_item_row_pic_empasis_space_margin);
		int listItemRowTextEmphasisWidth = context.getResources().getDimensionPixelSize(R.dimen.list_item_row_text_empasis_width);
		int listItemRowTextEmphasisHeight = context.getResources().getDimensionPixelSize(R.dimen.list_item_row_text_empasis_height);
		int listItemRowTextEmphasisSpaceMargin = context.getResources().getDimensionPixelSize(R.dimen.list_item_row_text_empasis_space_margin);

		int menuListRowHeight = context.getResources().getDimensionPixelSize(R.dimen.menu_list_row_height);
		int menuListGroupRowHeight = context.getResources().getDimensionPixelSize(R.dimen.menu_list_group_row_height);
		int menuListRowSelectorRightMargin = context.getResources().getDimensionPixelSize(R.dimen.menu_list_row_selector_right_margin);
		int menuListRowIconLeftMargin = context.getResources().getDimensionPixelSize(R.dimen.menu_list_row_icon_left_margin);
		int menuListRowIconRightMargin = context.getResources().getDimensionPixelSize(R.dimen.menu_list_row_icon_right_margin);
		int menuListRowIconWidth = context.getResources().getDimensionPixelSize(R.dimen.menu_list_row_icon_width);
		int menuListRowIconHeight = context.getResources().getDimensionPixelSize(R.dimen.menu_list_row_icon_height);
		int menuListRowIcon2Width = context.getResources().getDimensionPixelSize(R.dimen.menu_list_row_icon2_width);
		int menuListRowIcon2Height = context.getResources().getDimensionPixelSize(R.dimen.menu_list_row_icon2_height);
		int menuListRowSpaceMargin = context.getResources().getDimensionPixelSize(R.dimen.menu_list_row_space_margin);
		int menuListRowTextSize = context.getResources().getDimensionPixelSize(R.dimen.menu_list_row_text_size);
		int menuListRowSmallTextSize = context.getResources().getDimensionPixelSize(R.dimen.menu_list_row_small_text_size);
		int menuListDivider = context.getResources().getDimensionPixelSize(R.dimen.menu_list_divider);

		int menuHeaderIconSpaceMargin = context.getResources().getDimensionPixelSize(R.dimen.menu_header_icon_space_margin);
		int menuHeaderIconWidth = context.getResources().getDimensionPixelSize(R.dimen.menu_header_icon_width);
		int menuHeaderIconHeight = context.getResources().getDimensionPixelSize(R.dimen.menu_header_icon_height);
		int menuHeaderIcon2Width = context.getResources().getDimensionPixelSize(R.dimen.menu_header_icon2_width);
		int menuHeaderIcon2Height = context.getResources().getDimensionPixelSize(R.dimen.menu_header_icon2_height);
		int menuHeaderIconSeperaterWidth = context.getResources().getDimensionPixelSize(R.dimen.menu_header_icon_seperater_width);
		int menuHeaderIconSeperaterHeight = context.getResources().getDimensionPixelSize(R.dimen.menu_header_icon_seperater_height);
		
		int menuHeaderPictureWidth = context.getResources().getDimensionPixelSize(R.dimen.menu_header_picture_width);
		int menuHeaderPictureHeight = context.getResources().getDimensionPixelSize(R.dimen.menu_header_picture_height);

		int indicatorIconMargin = context.getResources().getDimensionPixelSize(R.dimen.indicator_icon_margin);
		int indicatorIconWidth = context.getResources().getDimensionPixelSize(R.dimen.indicator_icon_width);
		int indicatorIconHeight = context.getResources().getDimensionPixelSize(R.dimen.indicator_icon_height);

		// Notice sizes are scaled into the holder and have no getter here.
		int noticeHeight = context.getResources().getDimensionPixelSize(R.dimen.notice_height);
		int noticeTextSize = context.getResources().getDimensionPixelSize(R.dimen.notice_text_size);
		int noticeSpaceMargin = context.getResources().getDimensionPixelSize(R.dimen.notice_space_margin);

		int metroHorizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.metro_horizontal_margin);
		int metroVerticalMargin = context.getResources().getDimensionPixelSize(R.dimen.metro_vertical_margin);

		int metroObjectHorizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.metro_object_horizontal_margin);
		int metroObjectVerticalMargin = context.getResources().getDimensionPixelSize(R.dimen.metro_object_vertical_margin);
		int metroObjectPaddingSize = context.getResources().getDimensionPixelSize(R.dimen.metro_object_padding_size);

		int metroObjectTextSize = context.getResources().getDimensionPixelSize(R.dimen.metro_object_text_size);
		int metroObjectIconWidth = context.getResources().getDimensionPixelSize(R.dimen.metro_object_icon_width);
		int metroObjectIconHeight = context.getResources().getDimensionPixelSize(R.dimen.metro_object_icon_height);

		int metroObjectCornerRadiusSize = context.getResources().getDimensionPixelSize(R.dimen.metro_object_corner_radius_size);

		int metroObjectIconCardSmallWidth = context.getResources().getDimensionPixelSize(R.dimen.metro_object_icon_card_small_width);
		int metroObjectIconCardSmallHeight = context.getResources().getDimensionPixelSize(R.dimen.metro_object_icon_card_small_height);
		int metroObjectIconCardLargeWidth = context.getResources().getDimensionPixelSize(R.dimen.metro_object_icon_card_large_width);
		int metroObjectIconCardLargeHeight = context.getResources().getDimensionPixelSize(R.dimen.metro_object_icon_card_large_height);

		int metroObjectIconHolderSmallWidth = context.getResources().getDimensionPixelSize(R.dimen.metro_object_icon_holder_small_width);
		int metroObjectIconHolderSmallHeight = context.getResources().getDimensionPixelSize(R.dimen.metro_object_icon_holder_small_height);
		int metroObjectIconHolderLargeWidth = context.getResources().getDimensionPixelSize(R.dimen.metro_object_icon_holder_large_width);
		int metroObjectIconHolderLargeHeight = context.getResources().getDimensionPixelSize(R.dimen.metro_object_icon_holder_large_height);

		int metroObjectIconStopLargeWidth = context.getResources().getDimensionPixelSize(R.dimen.metro_object_icon_stop_large_width);
		int metroObjectIconStopLargeHeight = context.getResources().getDimensionPixelSize(R.dimen.metro_object_icon_stop_large_height);
		int metroObjectIconPauseLargeWidth = context.getResources().getDimensionPixelSize(R.dimen.metro_object_icon_pause_large_width);
		int metroObjectIconPauseLargeHeight = context.getResources().getDimensionPixelSize(R.dimen.metro_object_icon_pause_large_height);
		int metroObjectIconPause2LargeWidth = context.getResources().getDimensionPixelSize(R.dimen.metro_object_icon_pause2_large_width);
		int metroObjectIconPause2LargeHeight = context.getResources().getDimensionPixelSize(R.dimen.metro_object_icon_pause2_large_height);
		int metroObjectIconArrowWidth = context.getResources().getDimensionPixelSize(R.dimen.metro_object_icon_arrow_width);
		int metroObjectIconArrowHeight = context.getResources().getDimensionPixelSize(R.dimen.metro_object_icon_arrow_height);
		int metroObjectIconReturnArrowWidth = context.getResources().getDimensionPixelSize(R.dimen.metro_object_icon_return_arrow_width);
		int metroObjectIconReturnArrowHeight = context.getResources().getDimensionPixelSize(R.dimen.metro_object_icon_return_arrow_height);

		// The indent left margin, like the popup content side margins below, is scaled into the
		// holder without a getter in this class.
		int indentLeftMargin = context.getResources().getDimensionPixelSize(R.dimen.indent_left_margin);
		
		int popupContentMarginLeft = context.getResources().getDimensionPixelSize(R.dimen.popup_content_margin_left);
		int popupContentMarginRight = context.getResources().getDimensionPixelSize(R.dimen.popup_content_margin_right);
		int popupButtonTextSize = context.getResources().getDimensionPixelSize(R.dimen.popup_button_text_size);
		int popupButtonSpaceSize = context.getResources().getDimensionPixelSize(R.dimen.popup_button_space_size);
		int popupButtonHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_button_height);
		
		// Card login PIN and new card values are read and scaled like the rest and kept only in
		// the holder.
		int popupCardLoginPinInputLabelTextSize = context.getResources().getDimensionPixelSize(R.dimen.popup_card_login_pin_input_label_text_size);
		int popupCardLoginPinInputTextSize = context.getResources().getDimensionPixelSize(R.dimen.popup_card_login_pin_input_text_size);
		int popupCardLoginPinInputBorder = context.getResources().getDimensionPixelSize(R.dimen.popup_card_login_pin_input_border);
		int popupCardLoginPinInputHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_card_login_pin_input_height);
		int popupCardLoginPinDescriptionBorder = context.getResources().getDimensionPixelSize(R.dimen.popup_card_login_pin_description_border);
		int popupCardLoginPinDescriptionTextSize = context.getResources().getDimensionPixelSize(R.dimen.popup_card_login_pin_description_text_size);
		int popupCardLoginPinDescriptionPaddingSize = context.getResources().getDimensionPixelSize(R.dimen.popup_card_login_pin_description_padding_size);
		int popupCardLoginNewCardTextSize = context.getResources().getDimensionPixelSize(R.dimen.popup_card_login_new_card_text_size);
		int popupCardLoginNewCardIconWidth = context.getResources().getDimensionPixelSize(R.dimen.popup_card_login_new_card_icon_width);
		int popupCardLoginNewCardIconHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_card_login_new_card_icon_height);
		
		int popupLoginContentMarginTop = context.getResources().getDimensionPixelSize(R.dimen.popup_login_content_margin_top);
		int popupLoginContentMarginBottom = context.getResources().getDimensionPixelSize(R.dimen.popup_login_content_margin_bottom);
		int popupLoginContentMarginSpaceNormal = context.getResources().getDimensionPixelSize(R.dimen.popup_login_content_margin_space_normal);
		int popupLoginContentMarginSpaceSmall = context.getResources().getDimensionPixelSize(R.dimen.popup_login_content_margin_space_small);
		int popupLoginContentInputWidth = context.getResources().getDimensionPixelSize(R.dimen.popup_login_content_input_width);
		int popupLoginContentInputHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_login_content_input_height);
		int popupLoginContentInputBorder = context.getResources().getDimensionPixelSize(R.dimen.popup_login_content_input_border);
		int popupLoginContentInputBorderCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.popup_login_content_input_border_corner_radius);
		int popupLoginContentInputTextSize = context.getResources().getDimensionPixelSize(R.dimen.popup_login_content_input_text_size);
		int popupLoginContentButtonWidth = context.getResources().getDimensionPixelSize(R.dimen.popup_login_content_button_width);
		int popupLoginContentButtonHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_login_content_button_height);
		int popupLoginContentButtonBorder = context.getResources().getDimensionPixelSize(R.dimen.popup_login_content_button_border);
		int popupLoginContentButtonBorderCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.popup_login_content_button_border_corner_radius);
		int popupLoginContentButtonTextSize = context.getResources().getDimensionPixelSize(R.dimen.popup_login_content_button_text_size);

		int popupAttendPicPreviewWidth = context.getResources().getDimensionPixelSize(R.dimen.popup_attend_pic_preview_width);
		int popupAttendPicPreviewHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_attend_pic_preview_height);
		int popupAttendCameraWidth = context.getResources().getDimensionPixelSize(R.dimen.popup_attend_camera_width);
		int popupAttendCameraHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_attend_camera_height);

		int pageUserInfoAreaWidth = context.getResources().getDimensionPixelSize(R.dimen.page_user_info_area_width);
		int pageUserInfoAreaHeight = context.getResources().getDimensionPixelSize(R.dimen.page_user_info_area_height);
		int pageUserInfoDetailAreaWidth = context.getResources().getDimensionPixelSize(R.dimen.page_user_info_detail_area_width);
		int pageUserInfoDetailAreaHeight = context.getResources().getDimensionPixelSize(R.dimen.page_user_info_detail_area_height);
		int pageUserInfoMarginSize = context.getResources().getDimensionPixelSize(R.dimen.page_user_info_margin_size);
		int pageUserInfoMarginSpaceSmall = context.getResources().getDimensionPixelSize(R.dimen.page_user_info_margin_space_small);
		int pageUserInfoMarginSpaceNormal = context.getResources().getDimensionPixelSize(R.dimen.page_user_info_margin_space_normal);
		int pageUserInfoVerticalBarWidth = context.getResources().getDimensionPixelSize(R.dimen.page_user_info_vertical_bar_width);
		int pageUserInfoVerticalBarHeight = context.getResources().getDimensionPixelSize(R.dimen.page_user_info_vertical_bar_height);
		int pageUserInfoLabelTextSize = context.getResources().getDimensionPixelSize(R.dimen.page_user_info_label_text_size);
		int pageUserInfoContentTextSize = context.getResources().getDimensionPixelSize(R.dimen.page_user_info_content_text_size);
		
		int searchAreaWidth = context.getResources().getDimensionPixelSize(R.dimen.search_area_width);
		int searchAreaHeight = context.getResources().getDimensionPixelSize(R.dimen.search_area_height);
		int searchInputBoxWidth = context.getResources().getDimensionPixelSize(R.dimen.search_input_box_width);
		int searchInputBoxHeight = context.getResources().getDimensionPixelSize(R.dimen.search_input_box_height);
		int searchInputBoxTextSize = context.getResources().getDimensionPixelSize(R.dimen.search_input_box_text_size);
		int searchSeperaterWidth = context.getResources().getDimensionPixelSize(R.dimen.search_seperater_width);
		int searchSeperaterHeight = context.getResources().getDimensionPixelSize(R.dimen.search_seperater_height);
		int searchSeperaterMarginSize = context.getResources().getDimensionPixelSize(R.dimen.search_seperater_margin_size);
		int searchButtonWidth = context.getResources().getDimensionPixelSize(R.dimen.search_button_width);
		int searchButtonHeight = context.getResources().getDimensionPixelSize(R.dimen.search_button_height);

		int attendListItemRowSize = context.getResources().getDimensionPixelSize(R.dimen.attend_list_item_row_size);
		int attendListItemDateDivider = context.getResources().getDimensionPixelSize(R.dimen.attend_list_item_date_divider);
		int attendListItemDateTextSize = context.getResources().getDimensionPixelSize(R.dimen.attend_list_item_date_text_size);
		int attendListItemTimeTextSize = context.getResources().getDimensionPixelSize(R.dimen.attend_list_item_time_text_size);
		int attendListItemStatusTextSize = context.getResources().getDimensionPixelSize(R.dimen.attend_list_item_status_text_size);
		int attendListItemIconWidth = context.getResources().getDimensionPixelSize(R.dimen.attend_list_item_icon_width);
		int attendListItemIconHeight = context.getResources().getDimensionPixelSize(R.dimen.attend_list_item_icon_height);
		int attendListItemMarginSpaceSmall = context.getResources().getDimensionPixelSize(R.dimen.attend_list_item_margin_space_small);
		int attendListItemMarginSpaceNormal = context.getResources().getDimensionPixelSize(R.dimen.attend_list_item_margin_space_normal);

		// A new holder is created before any scaled value is stored. Until each assignment below
		// runs, getters read what the new holder starts with, not the previous values. The holder
		// receives this object, so anything it calls during construction can reach back here.
		dimens = new DimenValues(this);

        // The float cast comes first so the division is done in float. In int arithmetic, any
        // dimension smaller than the designed width would divide to 0; for example, 50 / 640 gives
        // 0 instead of 0.078125. The final cast truncates toward zero, so 3.75 becomes 3, not 4.
        dimens.actionBarHeight = (int)(((float)actionBarHeight)
														/ designedWidth
														* screenW);

		dimens.actionBarMenuIconWidth = (int)(((float)actionBarMenuIconWidth)
															/ designedWidth
															* screenW);
		dimens.actionBarMenuIconHeight = (int)(((float)actionBarMenuIconHeight)
															/ designedWidth
															* screenW);
		dimens.actionBarMenuIconMargin = (int)(((float)actionBarMenuIconMargin)
																/ designedWidth
																* screenW);
		dimens.actionBarTitleSize = (int)(((float)actionBarTitleSize)
																/ designedWidth
																* screenW);

		// Same formula on one line. For example, a 5-pixel margin at 640 designed width on a 480
		// screen gives 5 / 640 × 480 = 3.75, which truncates to 3.
		dimens.pageMargin = (int)(((float)pageMargin) 				/ designedWidth * screenW);
		dimens.pageItemVerticalMargin = (int)(((float)pageItemVerticalMargin) / designedWidth * screenW);
		dimens.inputBlockHeight = (int)(((float)inputBlockHeight) / designedWidth * screenW);

		// This border and every other scaled border can drop to 0 when the ratio is below 1 and
		// the border is 1 pixel.
		dimens.inputBlockBorder = (int)(((float)inputBlockBorder)									/ designedWidth * screenW);
		dimens.inputBlockBorderCornerRadius = (int)(((float)inputBlockBorderCornerRadius)	/ designedWidth * screenW);

		dimens.inputBlockLabelWidth = (int)(((float)inputBlockLabelWidth)									/ designedWidth * screenW);
		dimens.inputBlockLabelTextSize = (int)(((float)inputBlockLabelTextSize)							/ designedWidth * screenW);
		dimens.inputBlockLabelLineVerticalMargin = (int)(((float)inputBlockLabelLineVerticalMargin)	/ designedWidth * screenW);

		dimens.inputBlockEditTextSize = (int)(((float)inputBlockEditTextSize)								/ designedWidth * screenW);
		dimens.inputBlockEditTextLeftPadding = (int)(((float)inputBlockEditTextLeftPadding)				/ designedWidth * screenW);

		dimens.buttonHeight = (int)(((float)buttonHeight) 	/ designedWidth * screenW);
		dimens.buttonTextSize = (int)(((float)buttonTextSize) / designedWidth * screenW);

		dimens.verifyBlockHeight = (int)(((float)verifyBlockHeight)				/ designedWidth * screenW);
		dimens.verifyObjectIconHeight = (int)(((float)verifyObjectIconHeight)	/ designedWidth * screenW);
		dimens.verifyObjectIconWidth = (int)(((float)verifyObjectIconWidth)		/ designedWidth * screenW);

		dimens.popupWidth = (int)(((float)popupWidth)						/ designedWidth * screenW);
		dimens.popupHeight = (int)(((float)popupHeight)					/ designedWidth * screenW);
		dimens.popupHeaderHeight = (int)(((float)popupHeaderHeight)	/ designedWidth * screenW);
		dimens.popupFooterHeight = (int)(((float)popupFooterHeight) / designedWidth * screenW);
		dimens.popupTitleSize = (int)(((float)popupTitleSize) / designedWidth * screenW);
		dimens.popupDescriptionSize = (int)(((float)popupDescriptionSize) / designedWidth * screenW);
		dimens.popupTouchIconWidth = (int)(((float)popupTouchIconWidth) / designedWidth * screenW);
		dimens.popupTouchIconHeight = (int)(((float)popupTouchIconHeight) / designedWidth * screenW);

		dimens.popupContentMarginTop = (int)(((float)popupContentMarginTop) / designedWidth * screenW);
		dimens.popupContentMarginBottom = (int)(((float)popupContentMarginBottom) / designedWidth * screenW);
		dimens.popupContentMarginSpaceNormal = (int)(((float)popupContentMarginSpaceNormal) / designedWidth * screenW);
		dimens.popupContentMarginSpaceSmall = (int)(((float)popupContentMarginSpaceSmall) / designedWidth * screenW);
		
		dimens.popupVerifyObjectIconHeight = (int)(((float)popupVerifyObjectIconHeight)	/ designedWidth * screenW);
		dimens.popupVerifyObjectIconWidth = (int)(((float)popupVerifyObjectIconWidth)		/ designedWidth * screenW);

		dimens.popupSwitchBoxWidth = (int)(((float)popupSwitchBoxWidth) / designedWidth * screenW);
		dimens.popupSwitchBoxHeight = (int)(((float)popupSwitchBoxHeight) / designedWidth * screenW);
		// Copied as read, so the switch box border keeps its resource pixel size on every screen
		// and is the one stored value here with no ratio applied.
		dimens.popupSwitchBoxBorder = popupSwitchBoxBorder;
		dimens.popupSwitchBoxMarginSpace = (int)(((float)popupSwitchBoxMarginSpace) / designedWidth * screenW);
		dimens.popupSwitchIconWidth = (int)(((float)popupSwitchIconWidth) / designedWidth * screenW);
		dimens.popupSwitchIconHeight = (int)(((float)popupSwitchIconHeight) / designedWidth * screenW);

		dimens.popupMenuBoxWidth = (int)(((float)popupMenuBoxWidth) / designedWidth * screenW);
		dimens.popupMenuBoxHeight = (int)(((float)popupMenuBoxHeight) / designedWidth * screenW);
		dimens.popupMenuBoxIndicatorWidth = (int)(((float)popupMenuBoxIndicatorWidth) / designedWidth * screenW);
		dimens.popupMenuBoxIndicatorHeight = (int)(((float)popupMenuBoxIndicatorHeight) / designedWidth * screenW);
		dimens.popupMenuListPaddingLeft = (int)(((float)popupMenuListPaddingLeft) / designedWidth * screenW);
		dimens.popupMenuListPaddingRight = (int)(((float)popupMenuListPaddingRight) / designedWidth * screenW);
		dimens.popupMenuRowSize = (int)(((float)popupMenuRowSize) / designedWidth * screenW);
		dimens.popupMenuRowMarginLeft = (int)(((float)popupMenuRowMarginLeft) / designedWidth * screenW);
		dimens.popupMenuRowIconWidth = (int)(((float)popupMenuRowIconWidth) / designedWidth * screenW);
		dimens.popupMenuRowIconHeight = (int)(((float)popupMenuRowIconHeight) / designedWidth * screenW);
		dimens.popupMenuRowTextSize = (int)(((float)popupMenuRowTextSize) / designedWidth * screenW);

		dimens.popupTouchPaymentIconWidth = (int)(((float)popupTouchPaymentIconWidth) / designedWidth * screenW);
		dimens.popupTouchPaymentIconHeight = (int)(((float)popupTouchPaymentIconHeight) / designedWidth * screenW);
		dimens.popupTouchPaymentIcon2Width = (int)(((float)popupTouchPaymentIcon2Width) / designedWidth * screenW);
		dimens.popupTouchPaymentIcon2Height = (int)(((float)popupTouchPaymentIcon2Height) / designedWidth * screenW);
		
		// Each list value is scaled independently. Nested sizes keep their order, but sums of
		// scaled parts can differ by a few pixels from the scaled whole.
		dimens.listItemRowSize = (int)(((float)listItemRowSize) / designedWidth * screenW);
		dimens.listItemRowPaddingLeft = (int)(((float)listItemRowPaddingLeft) / designedWidth * screenW);
		dimens.listItemRowPaddingRight = (int)(((float)listItemRowPaddingRight) / designedWidth * screenW);
		dimens.listItemRowPicAreaWidth = (int)(((float)listItemRowPicAreaWidth) / designedWidth * screenW);
		dimens.listItemRowPicAreaHeight = (int)(((float)listItemRowPicAreaHeight) / designedWidth * screenW);
		dimens.listItemRowPicWidth = (int)(((float)listItemRowPicWidth) / designedWidth * screenW);
		dimens.listItemRowPicHeight = (int)(((float)listItemRowPicHeight) / designedWidth * screenW);
		dimens.listItemRowTextSize1 = (int)(((float)listItemRowTextSize1) / designedWidth * screenW);
		dimens.listItemRowTextSize2 = (int)(((float)listItemRowTextSize2) / designedWidth * screenW);
		dimens.listItemRowIconWidth = (int)(((float)listItemRowIconWidth) / designedWidth * screenW);
		dimens.listItemRowIconHeight = (int)(((float)listItemRowIconHeight) / designedWidth * screenW);
		dimens.listItemRowEditIconWidth = (int)(((float)listItemRowEditIconWidth) / designedWidth * screenW);
		dimens.listItemRowEditIconHeight = (int)(((float)listItemRowEditIconHeight) / designedWidth * screenW);
		dimens.listItemRowIconCheckBoxSize = (int)(((float)listItemRowIconCheckBoxSize) / designedWidth * screenW);
		dimens.listItemRowIconCheckBoxCornerRadius = (int)(((float)listItemRowIconCheckBoxCornerRadius) / designedWidth * screenW);
		dimens.listItemRowIconCheckIconSize = (int)(((float)listItemRowIconCheckIconSize) / designedWidth * screenW);
		dimens.listItemRowIconCheckArea = (int)(((float)listItemRowIconCheckArea) / designedWidth * screenW);
		dimens.listItemRowSpaceMargin = (int)(((float)listItemRowSpaceMargin) / designedWidth * screenW);
		
		dimens.listItemRowPicEmphasisWidth = (int)(((float)listItemRowPicEmphasisWidth) / designedWidth * screenW);
		dimens.listItemRowPicEmphasisHeight = (int)(((float)listItemRowPicEmphasisHeight) / designedWidth * screenW);
		dimens.listItemRowPicEmphasisSpaceMargin = (int)(((float)listItemRowPicEmphasisSpaceMargin) / designedWidth * screenW);
		dimens.listItemRowTextEmphasisWidth = (int)(((float)listItemRowTextEmphasisWidth) / designedWidth * screenW);
		dimens.listItemRowTextEmphasisHeight = (int)(((float)listItemRowTextEmphasisHeight) / designedWidth * screenW);
		dimens.listItemRowTextEmphasisSpaceMargin = (int)(((float)listItemRowTextEmphasisSpaceMargin) / designedWidth * screenW);
		
		dimens.menuListRowHeight = (int)(((float)menuListRowHeight) / designedWidth * screenW);
		dimens.menuListGroupRowHeight = (int)(((float)menuListGroupRowHeight) / designedWidth * screenW);
		dimens.menuListRowSelectorRightMargin = (int)(((float)menuListRowSelectorRightMargin) / designedWidth * screenW);
		dimens.menuListRowIconLeftMargin = (int)(((float)menuListRowIconLeftMargin) / designedWidth * screenW);
		dimens.menuListRowIconRightMargin = (int)(((float)menuListRowIconRightMargin) / designedWidth * screenW);
		dimens.menuListRowIconWidth = (int)(((float)menuListRowIconWidth) / designedWidth * screenW);
		dimens.menuListRowIconHeight = (int)(((float)menuListRowIconHeight) / designedWidth * screenW);
		dimens.menuListRowIcon2Width = (int)(((float)menuListRowIcon2Width) / designedWidth * screenW);
		dimens.menuListRowIcon2Height = (int)(((float)menuListRowIcon2Height) / designedWidth * screenW);
		dimens.menuListRowSpaceMargin = (int)(((float)menuListRowSpaceMargin) / designedWidth * screenW);
		dimens.menuListRowTextSize = (int)(((float)menuListRowTextSize) / designedWidth * screenW);
		dimens.menuListRowSmallTextSize = (int)(((float)menuListRowSmallTextSize) / designedWidth * screenW);
		dimens.menuListDivider = (int)(((float)menuListDivider) / designedWidth * screenW);

		dimens.menuHeaderIconSpaceMargin = (int)(((float)menuHeaderIconSpaceMargin) / designedWidth * screenW);
		dimens.menuHeaderIconWidth = (int)(((float)menuHeaderIconWidth) / designedWidth * screenW);
		dimens.menuHeaderIconHeight = (int)(((float)menuHeaderIconHeight) / designedWidth * screenW);
		dimens.menuHeaderIcon2Width = (int)(((float)menuHeaderIcon2Width) / designedWidth * screenW);
		dimens.menuHeaderIcon2Height = (int)(((float)menuHeaderIcon2Height) / designedWidth * screenW);
		dimens.menuHeaderIconSeperaterWidth = (int)(((float)menuHeaderIconSeperaterWidth) / designedWidth * screenW);
		dimens.menuHeaderIconSeperaterHeight = (int)(((float)menuHeaderIconSeperaterHeight) / designedWidth * screenW);
		dimens.menuHeaderPictureWidth = (int)(((float)menuHeaderPictureWidth) / designedWidth * screenW);
		dimens.menuHeaderPictureHeight = (int)(((float)menuHeaderPictureHeight) / designedWidth * screenW);
		
		dimens.indicatorIconMargin = (int)(((float)indicatorIconMargin) / designedWidth * screenW);
		dimens.indicatorIconWidth = (int)(((float)indicatorIconWidth) / designedWidth * screenW);
		dimens.indicatorIconHeight = (int)(((float)indicatorIconHeight) / designedWidth * screenW);

		// Notice values are computed and stored in the holder; this class offers no getter for
		// them.
		dimens.noticeHeight = (int)(((float)noticeHeight) / designedWidth * screenW);
		dimens.noticeTextSize = (int)(((float)noticeTextSize) / designedWidth * screenW);
		dimens.noticeSpaceMargin = (int)(((float)noticeSpaceMargin) / designedWidth * screenW);

		dimens.metroHorizontalMargin = (int)(((float)metroHorizontalMargin) / designedWidth * screenW);
		dimens.metroVerticalMargin = (int)(((float)metroVerticalMargin) / designedWidth * screenW);

		dimens.metroObjectHorizontalMargin = (int)(((float)metroObjectHorizontalMargin) / designedWidth * screenW);
		dimens.metroObjectVerticalMargin = (int)(((float)metroObjectVerticalMargin) / designedWidth * screenW);
		dimens.metroObjectPaddingSize = (int)(((float)metroObjectPaddingSize) / designedWidth * screenW);

		dimens.metroObjectTextSize = (int)(((float)metroObjectTextSize) / designedWidth * screenW);
		dimens.metroObjectIconWidth = (int)(((float)metroObjectIconWidth) / designedWidth * screenW);
		dimens.metroObjectIconHeight = (int)(((float)metroObjectIconHeight) / designedWidth * screenW);

		dimens.metroObjectCornerRadiusSize = (int)(((float)metroObjectCornerRadiusSize) / designedWidth * screenW);

		dimens.metroObjectIconCardSmallWidth = (int)(((float)metroObjectIconCardSmallWidth) / designedWidth * screenW);
		dimens.metroObjectIconCardSmallHeight = (int)(((float)metroObjectIconCardSmallHeight) / designedWidth * screenW);
		dimens.metroObjectIconCardLargeWidth = (int)(((float)metroObjectIconCardLargeWidth) / designedWidth * screenW);
		dimens.metroObjectIconCardLargeHeight = (int)(((float)metroObjectIconCardLargeHeight) / designedWidth * screenW);

		dimens.metroObjectIconHolderSmallWidth = (int)(((float)metroObjectIconHolderSmallWidth) / designedWidth * screenW);
		dimens.metroObjectIconHolderSmallHeight = (int)(((float)metroObjectIconHolderSmallHeight) / designedWidth * screenW);
		dimens.metroObjectIconHolderLargeWidth = (int)(((float)metroObjectIconHolderLargeWidth) / designedWidth * screenW);
		dimens.metroObjectIconHolderLargeHeight = (int)(((float)metroObjectIconHolderLargeHeight) / designedWidth * screenW);

		dimens.metroObjectIconStopLargeWidth = (int)(((float)metroObjectIconStopLargeWidth) / designedWidth * screenW);
		dimens.metroObjectIconStopLargeHeight = (int)(((float)metroObjectIconStopLargeHeight) / designedWidth * screenW);
		dimens.metroObjectIconPauseLargeWidth = (int)(((float)metroObjectIconPauseLargeWidth) / designedWidth * screenW);
		dimens.metroObjectIconPauseLargeHeight = (int)(((float)metroObjectIconPauseLargeHeight) / designedWidth * screenW);
		dimens.metroObjectIconPause2LargeWidth = (int)(((float)metroObjectIconPause2LargeWidth) / designedWidth * screenW);
		dimens.metroObjectIconPause2LargeHeight = (int)(((float)metroObjectIconPause2LargeHeight) / designedWidth * screenW);
		dimens.metroObjectIconArrowWidth = (int)(((float)metroObjectIconArrowWidth) / designedWidth * screenW);
		dimens.metroObjectIconArrowHeight = (int)(((float)metroObjectIconArrowHeight) / designedWidth * screenW);
		dimens.metroObjectIconReturnArrowWidth = (int)(((float)metroObjectIconReturnArrowWidth) / designedWidth * screenW);
		dimens.metroObjectIconReturnArrowHeight = (int)(((float)metroObjectIconReturnArrowHeight) / designedWidth * screenW);
		
		// Scaled and stored with the popup content side margins below, none of which has a getter
		// here.
		dimens.indentLeftMargin = (int)(((float)indentLeftMargin) / designedWidth * screenW);
		
		dimens.popupContentMarginLeft = (int)(((float)popupContentMarginLeft) / designedWidth * screenW);
		dimens.popupContentMarginRight = (int)(((float)popupContentMarginRight) / designedWidth * screenW);
		dimens.popupButtonTextSize = (int)(((float)popupButtonTextSize) / designedWidth * screenW);
		dimens.popupButtonSpaceSize = (int)(((float)popupButtonSpaceSize) / designedWidth * screenW);
		dimens.popupButtonHeight = (int)(((float)popupButtonHeight) / designedWidth * screenW);
	
		// Card login values follow the same formula. Borders among them can truncate to 0 at
		// ratios below 1.
		dimens.popupCardLoginPinInputLabelTextSize = (int)(((float)popupCardLoginPinInputLabelTextSize) / designedWidth * screenW);
		dimens.popupCardLoginPinInputTextSize = (int)(((float)popupCardLoginPinInputTextSize) / designedWidth * screenW);
		dimens.popupCardLoginPinInputBorder = (int)(((float)popupCardLoginPinInputBorder) / designedWidth * screenW);
		dimens.popupCardLoginPinInputHeight = (int)(((float)popupCardLoginPinInputHeight) / designedWidth * screenW);
		dimens.popupCardLoginPinDescriptionBorder = (int)(((float)popupCardLoginPinDescriptionBorder) / designedWidth * screenW);
		dimens.popupCardLoginPinDescriptionTextSize = (int)(((float)popupCardLoginPinDescriptionTextSize) / designedWidth * screenW);
		dimens.popupCardLoginPinDescriptionPaddingSize = (int)(((float)popupCardLoginPinDescriptionPaddingSize) / designedWidth * screenW);
		dimens.popupCardLoginNewCardTextSize = (int)(((float)popupCardLoginNewCardTextSize) / designedWidth * screenW);
		dimens.popupCardLoginNewCardIconWidth = (int)(((float)popupCardLoginNewCardIconWidth) / designedWidth * screenW);
		dimens.popupCardLoginNewCardIconHeight = (int)(((float)popupCardLoginNewCardIconHeight) / designedWidth * screenW);
		
		dimens.popupLoginContentMarginTop = (int)(((float)popupLoginContentMarginTop) / designedWidth * screenW);
		dimens.popupLoginContentMarginBottom = (int)(((float)popupLoginContentMarginBottom) / designedWidth * screenW);
		dimens.popupLoginContentMarginSpaceNormal = (int)(((float)popupLoginContentMarginSpaceNormal) / designedWidth * screenW);
		dimens.popupLoginContentMarginSpaceSmall = (int)(((float)popupLoginContentMarginSpaceSmall) / designedWidth * screenW);
		dimens.popupLoginContentInputWidth = (int)(((float)popupLoginContentInputWidth) / designedWidth * screenW);
		dimens.popupLoginContentInputHeight = (int)(((float)popupLoginContentInputHeight) / designedWidth * screenW);
		dimens.popupLoginContentInputBorder = (int)(((float)popupLoginContentInputBorder) / designedWidth * screenW);
		dimens.popupLoginContentInputBorderCornerRadius = (int)(((float)popupLoginContentInputBorderCornerRadius) / designedWidth * screenW);
		dimens.popupLoginContentInputTextSize = (int)(((float)popupLoginContentInputTextSize) / designedWidth * screenW);
		dimens.popupLoginContentButtonWidth = (int)(((float)popupLoginContentButtonWidth) / designedWidth * screenW);
		dimens.popupLoginContentButtonHeight = (int)(((float)popupLoginContentButtonHeight) / designedWidth * screenW);
		dimens.popupLoginContentButtonBorder = (int)(((float)popupLoginContentButtonBorder) / designedWidth * screenW);
		dimens.popupLoginContentButtonBorderCornerRadius = (int)(((float)popupLoginContentButtonBorderCornerRadius) / designedWidth * screenW);
		dimens.popupLoginContentButtonTextSize = (int)(((float)popupLoginContentButtonTextSize) / designedWidth * screenW);
		
		dimens.popupAttendPicPreviewWidth = (int)(((float)popupAttendPicPreviewWidth) / designedWidth * screenW);
		dimens.popupAttendPicPreviewHeight = (int)(((float)popupAttendPicPreviewHeight) / designedWidth * screenW);
		dimens.popupAttendCameraWidth = (int)(((float)popupAttendCameraWidth) / designedWidth * screenW);
		dimens.popupAttendCameraHeight = (int)(((float)popupAttendCameraHeight) / designedWidth * screenW);

		// Area widths are computed alongside the heights, though only the heights have getters
		// here.
		dimens.pageUserInfoAreaWidth = (int)(((float)pageUserInfoAreaWidth) / designedWidth * screenW);
		dimens.pageUserInfoAreaHeight = (int)(((float)pageUserInfoAreaHeight) / designedWidth * screenW);
		dimens.pageUserInfoDetailAreaWidth = (int)(((float)pageUserInfoDetailAreaWidth) / designedWidth * screenW);
		dimens.pageUserInfoDetailAreaHeight = (int)(((float)pageUserInfoDetailAreaHeight) / designedWidth * screenW);
		dimens.pageUserInfoMarginSize = (int)(((float)pageUserInfoMarginSize) / designedWidth * screenW);
		dimens.pageUserInfoMarginSpaceSmall = (int)(((float)pageUserInfoMarginSpaceSmall) / designedWidth * screenW);
		dimens.pageUserInfoMarginSpaceNormal = (int)(((float)pageUserInfoMarginSpaceNormal) / designedWidth * screenW);
		dimens.pageUserInfoVerticalBarWidth = (int)(((float)pageUserInfoVerticalBarWidth) / designedWidth * screenW);
		dimens.pageUserInfoVerticalBarHeight = (int)(((float)pageUserInfoVerticalBarHeight) / designedWidth * screenW);
		dimens.pageUserInfoLabelTextSize = (int)(((float)pageUserInfoLabelTextSize) / designedWidth * screenW);
		dimens.pageUserInfoContentTextSize = (int)(((float)pageUserInfoContentTextSize) / designedWidth * screenW);
		
		// Search area width is stored in the holder; the getters expose the search area height and
		// the other search values.
		dimens.searchAreaWidth = (int)(((float)searchAreaWidth) / designedWidth * screenW);
		dimens.searchAreaHeight = (int)(((float)searchAreaHeight) / designedWidth * screenW);
		dimens.searchInputBoxWidth = (int)(((float)searchInputBoxWidth) / designedWidth * screenW);
		dimens.searchInputBoxHeight = (int)(((float)searchInputBoxHeight) / designedWidth * screenW);
		dimens.searchInputBoxTextSize = (int)(((float)searchInputBoxTextSize) / designedWidth * screenW);
		dimens.searchSeperaterWidth = (int)(((float)searchSeperaterWidth) / designedWidth * screenW);
		dimens.searchSeperaterHeight = (int)(((float)searchSeperaterHeight) / designedWidth * screenW);
		dimens.searchSeperaterMarginSize = (int)(((float)searchSeperaterMarginSize) / designedWidth * screenW);
		dimens.searchButtonWidth = (int)(((float)searchButtonWidth) / designedWidth * screenW);
		dimens.searchButtonHeight = (int)(((float)searchButtonHeight) / designedWidth * screenW);

		// The last group of assignments. After it, every holder field this method sets has its
		// scaled value, and the getters return the new numbers.
		dimens.attendListItemRowSize = (int)(((float)attendListItemRowSize) / designedWidth * screenW);
		dimens.attendListItemDateDivider = (int)(((float)attendListItemDateDivider) / designedWidth * screenW);
		dimens.attendListItemDateTextSize = (int)(((float)attendListItemDateTextSize) / designedWidth * screenW);
		dimens.attendListItemTimeTextSize = (int)(((float)attendListItemTimeTextSize) / designedWidth * screenW);
		dimens.attendListItemStatusTextSize = (int)(((float)attendListItemStatusTextSize) / designedWidth * screenW);
		dimens.attendListItemIconWidth = (int)(((float)attendListItemIconWidth) / designedWidth * screenW);
		dimens.attendListItemIconHeight = (int)(((float)attendListItemIconHeight) / designedWidth * screenW);
		dimens.attendListItemMarginSpaceSmall = (int)(((float)attendListItemMarginSpaceSmall) / designedWidth * screenW);
		dimens.attendListItemMarginSpaceNormal = (int)(((float)attendListItemMarginSpaceNormal) / designedWidth * screenW);
	}
}
