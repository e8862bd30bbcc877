/*
 * Maps UI roles to colour values kept in the app's colour resources, each read through
 * Context.getResources().getColor, so every result is a packed ARGB int for the context's current
 * configuration. The plain getters keep no state and can be called in any order.
 * getMenuColorByCode turns the int menu codes from ViewIdHelper.getMenuCodes into one colour per
 * menu, and returns 0 for codes it does not list. getMetroObjectColors builds an array by cycling
 * eight background colours over a requested count.
 */
package com.alnedor.support;

import android.content.Context;

import com.alnedor.tappcard.MenuType;
import com.alnedor.tappcard.R;

/**
 * All members are static and nothing is cached, so each call does a fresh resource lookup; a
 * caller that needs a colour often can keep the returned int.
 */
public class ColorResources {
	
	/**
	 * Like every getter below, this returns the resource's value unchanged, with the alpha byte in
	 * the top eight bits of the int.
	 */
	public static int getPopupDescriptionColor(Context context) {
		return context.getResources().getColor(R.color.color_popup_description);
	}

	public static int getPopupMenuBgColor(Context context) {
		return context.getResources().getColor(R.color.color_popup_menu_bg);
	}
	
	public static int getPopupMenuSeparatorColor(Context context) {
		return context.getResources().getColor(R.color.color_popup_menu_seperate);
	}
	
	public static int getPopupMenuRowTextColor(Context context) {
		return context.getResources().getColor(R.color.color_popup_menu_row_text);
	}
	
	public static int getPopupMenuIconColor(Context context) {
		return context.getResources().getColor(R.color.color_popup_menu_icon);
	}
	
	public static int getActivityBgColor(Context context) {
		return context.getResources().getColor(R.color.color_activity_bg);
	}

	/**
	 * Each list-item getter that follows reads its own resource; the text 1 and text 2 colours are
	 * independent ids, and nothing here ties them together.
	 */
	public static int getListItemSeparatorColor(Context context) {
		return context.getResources().getColor(R.color.color_list_item_seperate);
	}
	
	public static int getListItemText1Color(Context context) {
		return context.getResources().getColor(R.color.color_list_item_text_1);
	}
	
	public static int getListItemText2Color(Context context) {
		return context.getResources().getColor(R.color.color_list_item_text_2);
	}
	
	public static int getListItemStatusIconColor(Context context) {
		return context.getResources().getColor(R.color.color_list_item_status_icon);
	}
	
	public static int getListItemEditIconColor(Context context) {
		return context.getResources().getColor(R.color.color_list_item_edit_icon);
	}
	
	public static int getListItemCheckBoxColor(Context context) {
		return context.getResources().getColor(R.color.color_list_item_check_box);
	}
	
	public static int getListBgColor(Context context) {
		return context.getResources().getColor(R.color.color_list_bg);
	}
	
	public static int getListItemBg1Color(Context context) {
		return context.getResources().getColor(R.color.color_list_item_bg_1);
	}
	public static int getListItemBg2Color(Context context) {
		return context.getResources().getColor(R.color.color_list_item_bg_2);
	}
	public static int getNonPictureIconColor(Context context) {
		return context.getResources().getColor(R.color.color_non_picture_icon);
	}
	public static int getPopupTitleBgColor(Context context) {
		return context.getResources().getColor(R.color.color_popup_title_bg);
	}
	
	public static int getGroupTypeListItemTextColor(Context context) {
		return context.getResources().getColor(R.color.color_group_type_list_item_text);
	}
	
	public static int getGroupTypeListItemSeparatorColor(Context context) {
		return context.getResources().getColor(R.color.color_group_type_list_item_seperate);
	}
	
	public static int getGroupTypeButtonTextColor(Context context) {
		return context.getResources().getColor(R.color.color_group_type_button_text);
	}
	
	public static int getGroupTypeButtonBgColor(Context context) {
		return context.getResources().getColor(R.color.color_group_type_button_bg);
	}
	
	public static int getEmphasisIconColor(Context context) {
		return context.getResources().getColor(R.color.color_empahsis_icon);
	}
	
	/**
	 * The popup login getters split the input into border and background, and the button into
	 * text, border and background; the last of these is read by getPopupLoginButtonBgColor further
	 * down.
	 */
	public static int getPopupLoginInputBorderColor(Context context) {
		return context.getResources().getColor(R.color.color_popup_login_content_input_border);
	}
	
	public static int getPopupLoginInputBgColor(Context context) {
		return context.getResources().getColor(R.color.color_popup_login_content_input_bg);
	}
	
	public static int getPopupLoginButtonTextColor(Context context) {
		return context.getResources().getColor(R.color.color_popup_login_content_button_text);
	}
	
	public static int getPopupLoginButtonBorderColor(Context context) {
		return context.getResources().getColor(R.color.color_popup_login_content_button_border);
	}
	
	/**
	 * Main action bar background; its title and icon colours come from getMainActionBarTitleColor
	 * and getMainActionBarIconColor, which read ids apart from the plain action-bar getters.
	 */
	public static int getMainActionBarBgColor(Context context) {
		return context.getResources().getColor(R.color.color_main_action_bar_bg);
	}
	
	/**
	 * Matches exact int values with no masking. For example, 0x11100000 hits the start case and
	 * gives color_menu_start, while an unlisted code such as 0x21000000 from the transaction
	 * group, or 0xF1000000 from the popup menus, leaves the initial 0. Codes from 0x80000000 up,
	 * like 0xB1100000, are negative ints in Java and are compared as ints.
	 */
	public static int getMenuColorByCode(Context context, int menuCode) {
		// 0 is the ARGB value of fully transparent black, and it is what any unlisted code
		// returns.
		int menuColor = 0;
		
		switch (menuCode) {
		// The three start variants share one colour: getMenuCodes gives 0x11100000 to the company
		// group, 0x11000000 to the school-type groups and 0x11200000 to the ETC group.
		case 0x11000000:
		case 0x11100000:
		case 0x11200000:
			menuColor = context.getResources().getColor(R.color.color_menu_start);
			break;
		// Same group split as the start cases: company 0x12100000, school-type groups 0x12000000,
		// ETC 0x12200000.
		case 0x12000000:
		case 0x12100000:
		case 0x12200000:
			menuColor = context.getResources().getColor(R.color.color_menu_finish);
			break;
		case 0x13000000:
			menuColor = context.getResources().getColor(R.color.color_menu_stop);
			break;
		// Pause has two variants: 0x14100000 comes from the company group, and 0x14000000 from the
		// school-type and ETC groups.
		case 0x14000000:
		case 0x14100000:
			menuColor = context.getResources().getColor(R.color.color_menu_pause);
			break;
		// Of the lists in getMenuCodes, only the company group includes 0x15000000.
		case 0x15000000:
			menuColor = context.getResources().getColor(R.color.color_menu_outside);
			break;
		case 0x16000000:
			menuColor = context.getResources().getColor(R.color.color_menu_return);
			break;
		case 0xB1100000:
			menuColor = context.getResources().getColor(R.color.color_menu_notice);
			break;
		case 0xB1200000:
			menuColor = context.getResources().getColor(R.color.color_menu_using);
			break;
		case 0xB1300000:
			menuColor = context.getResources().getColor(R.color.color_menu_faq);
			break;
		case 0xB1400000:
			menuColor = context.getResources().getColor(R.color.color_menu_contact);
			break;
		case 0xB1500000:
			menuColor = context.getResources().getColor(R.color.color_menu_news);
			break;
		case 0xB2400000:
			menuColor = context.getResources().getColor(R.color.color_menu_invite);
			break;
		case 0xB1600000:
			menuColor = context.getResources().getColor(R.color.color_menu_unjoin);
			break;
		case 0xB2100000:
			menuColor = context.getResources().getColor(R.color.color_menu_version);
			break;
		case 0xB2200000:
			menuColor = context.getResources().getColor(R.color.color_menu_group_type);
			break;
		case 0xB2300000:
			menuColor = context.getResources().getColor(R.color.color_menu_user_setting);
			break;
		case 0xB2500000:
			menuColor = context.getResources().getColor(R.color.color_menu_review);
			break;
		// The 0xA codes are the manage group's list, which getMenuCodes orders as 0xA4000000,
		// 0xA5000000, 0xA6000000, 0xA1000000, 0xA3000000, 0xA2000000; each has its own colour.
		case 0xA1000000:
			menuColor = context.getResources().getColor(R.color.color_menu_user);
			break;
		case 0xA3000000:
			menuColor = context.getResources().getColor(R.color.color_menu_user_list);
			break;
		case 0xA2000000:
			menuColor = context.getResources().getColor(R.color.color_menu_user_management);
			break;
		case 0xA4000000:
			menuColor = context.getResources().getColor(R.color.color_menu_francise);
			break;
		case 0xA5000000:
			menuColor = context.getResources().getColor(R.color.color_menu_manager);
			break;
		case 0xA6000000:
			menuColor = context.getResources().getColor(R.color.color_menu_manager_list);
			break;
		case 0xB1000000:
			menuColor = context.getResources().getColor(R.color.color_menu_header_cs);
			break;
		case 0xB2000000:
			menuColor = context.getResources().getColor(R.color.color_menu_header_setting);
			break;
		}
		
		// Because every case ends in a break, only one colour is assigned per call; without a
		// break the next case would overwrite it.
		return menuColor;
	}
	
	/**
	 * Cycles the eight metro background colours in order. With count 10, indices 0 to 7 get bg 1
	 * to bg 8, index 8 wraps to bg 1 and index 9 to bg 2.
	 */
	@Deprecated
	public static int[] getMetroObjectColors(Context context, MenuType menuType, int count) {
		// A negative count becomes 1, so the allocation cannot throw NegativeArraySizeException,
		// while 0 passes through: count -3 gives one colour, count 0 gives an empty array.
		count = count < 0? 1: count;
		
		int[] colors = new int[count];
		// Since i is never negative, i % 8 is always 0 to 7 and a branch always assigns color
		// before it is stored, so this initial 0 is never written out.
		int color = 0;
		
		// Each iteration does its own resource lookup, so the cost grows with count rather than
		// with the eight distinct colours.
		for(int i=0; i<count; i++) {
			if ( i % 8 == 0 ) {
				color = context.getResources().getColor(R.color.color_metro_object_bg_1);
			} else if ( i % 8 == 1 ) {
				color = context.getResources().getColor(R.color.color_metro_object_bg_2);
			} else if ( i % 8 == 2 ) {
				color = context.getResources().getColor(R.color.color_metro_object_bg_3);
			} else if ( i % 8 == 3 ) {
				color = context.getResources().getColor(R.color.color_metro_object_bg_4);
			} else if ( i % 8 == 4 ) {
				color = context.getResources().getColor(R.color.color_metro_object_bg_5);
			} else if ( i % 8 == 5 ) {
				color = context.getResources().getColor(R.color.color_metro_object_bg_6);
			} else if ( i % 8 == 6 ) {
				color = context.getResources().getColor(R.color.color_metro_object_bg_7);
			} else if ( i % 8 == 7 ) {
				color = context.getResources().getColor(R.color.color_metro_object_bg_8);
			}
			
			colors[i] = color;
		}
		
		return colors;
	}
	
	/**
	 * Login button background, the third login button colour next to the text and border getters
	 * above.
	 */
	public static int getPopupLoginButtonBgColor(Context context) {
		return context.getResources().getColor(R.color.color_popup_login_content_button_bg);
	}
	
	public static int getPopupAttendCameraBgColor(Context context) {
		return context.getResources().getColor(R.color.color_popup_attend_camera_bg);
	}
	
	public static int getPopupAttendPicPreviewBgColor(Context context) {
		return context.getResources().getColor(R.color.color_popup_attend_pic_preview_bg);
	}
	
	public static int getPopupAttendPinNormalColor(Context context) {
		return context.getResources().getColor(R.color.color_popup_attend_pin_normal);
	}
	
	public static int getPopupAttendPinPressedColor(Context context) {
		return context.getResources().getColor(R.color.color_popup_attend_pin_pressed);
	}
	
	/**
	 * The user-info page reads five separate ids, for the action bar, detail area, vertical bar,
	 * label and content, so restyling the page means editing those five resources.
	 */
	public static int getPageUserInfoActionBarBgColor(Context context) {
		return context.getResources().getColor(R.color.color_page_user_info_action_bar_bg);
	}
	
	public static int getPageUserInfoDetailAreaBgColor(Context context) {
		return context.getResources().getColor(R.color.color_page_user_info_detail_area_bg);
	}
	
	public static int getPageUserInfoVerticalBarColor(Context context) {
		return context.getResources().getColor(R.color.color_page_user_info_vertical_bar);
	}
	
	public static int getPageUserInfoLabelColor(Context context) {
		return context.getResources().getColor(R.color.color_page_user_info_label);
	}
	
	public static int getPageUserInfoContentColor(Context context) {
		return context.getResources().getColor(R.color.color_page_user_info_content);
	}
	public static int getSearchAreaBgColor(Context context) {
		return context.getResources().getColor(R.color.color_search_area_bg);
	}
	
	public static int getSearchInputBlockBgColor(Context context) {
		return context.getResources().getColor(R.color.color_search_input_block_bg);
	}
	
	public static int getSearchInputBlockBorderColor(Context context) {
		return context.getResources().getColor(R.color.color_search_input_block_border);
	}
	
	public static int getSearchInputBlockTextColor(Context context) {
		return context.getResources().getColor(R.color.color_search_input_block_text);
	}
	
	public static int getSearchButtonBgColor(Context context) {
		return context.getResources().getColor(R.color.color_search_button_bg);
	}
	
	public static int getSearchButtonBorderColor(Context context) {
		return context.getResources().getColor(R.color.color_search_button_border);
	}
	
	public static int getSearchButtonTextColor(Context context) {
		return context.getResources().getColor(R.color.color_search_button_text);
	}
	
	public static int getAttendListItemSeparatorColor(Context context) {
		return context.getResources().getColor(R.color.color_attend_list_item_seperate);
	}
	
	public static int getAttendListItemDateTextColor(Context context) {
		return context.getResources().getColor(R.color.color_attend_list_item_date_text);
	}
	
	public static int getAttendListItemTimeTextColor(Context context) {
		return context.getResources().getColor(R.color.color_attend_list_item_time_text);
	}
	
	public static int getAttendListItemStatusTextColor(Context context) {
		return context.getResources().getColor(R.color.color_attend_list_item_status_text);
	}
	
	public static int getAttendListItemIconColor(Context context) {
		return context.getResources().getColor(R.color.color_attend_list_item_icon);
	}
	
	/**
	 * The main action bar title and icon ids are separate from the plain action-bar title and icon
	 * ids read just after, so the two bars can differ.
	 */
	public static int getMainActionBarTitleColor(Context context) {
		return context.getResources().getColor(R.color.color_main_action_bar_title);
	}
	
	public static int getMainActionBarIconColor(Context context) {
		return context.getResources().getColor(R.color.color_main_action_bar_icon);
	}
	
	public static int getActionBarTitleColor(Context context ) {
		return context.getResources().getColor(R.color.color_action_bar_title);
	}
	
	public static int getActionBarIconColor(Context context ) {
		return context.getResources().getColor(R.color.color_action_bar_icon);
	}
	
	

	
	/**
	 * Text colour for metro tiles; unlike the tile backgrounds from getMetroObjectColors, it is
	 * one colour for every tile.
	 */
	public static int getMetroObjectTextColor(Context context) {
		return context.getResources().getColor(R.color.color_metro_object_text);
	}
	
	public static int getButtonTextColor(Context context) {
		return context.getResources().getColor(R.color.color_button_text);
	}
	
	public static int getButtonBgColor(Context context) {
		return context.getResources().getColor(R.color.color_button_bg);
	}
	
	public static int getButtonBorderColor(Context context) {
		return context.getResources().getColor(R.color.color_button_border);
	}
	
	public static int getInputLabelTextColor(Context context) {
		return context.getResources().getColor(R.color.color_input_label_text);
	}
	
	public static int getInputEditTextColor(Context context) {
		return context.getResources().getColor(R.color.color_input_edit_text);
	}
	
	public static int getInputEditHintTextColor(Context context) {
		return context.getResources().getColor(R.color.color_input_edit_hint_text);
	}
	
	public static int getVerifyIconNormalColor(Context context) {
		return context.getResources().getColor(R.color.color_verify_icon_normal);
	}
	
	public static int getVerifyIconSelectColor(Context context) {
		return context.getResources().getColor(R.color.color_verify_icon_select);
	}
	
	public static int getMenuListBgColor(Context context) {
		return context.getResources().getColor(R.color.color_menu_list_bg);
	}
	
	public static int getMenuListSeparatorColor(Context context) {
		return context.getResources().getColor(R.color.color_menu_list_seperate);
	}
	
	public static int getMenuListIconNormalColor(Context context) {
		return context.getResources().getColor(R.color.color_menu_list_icon_normal);
	}
	
	public static int getMenuListTextNormalColor(Context context) {
		return context.getResources().getColor(R.color.color_menu_list_text_normal);
	}
	
	public static int getMenuListGroupTextColor(Context context) {
		return context.getResources().getColor(R.color.color_menu_list_group_text);
	}
	
	public static int getMenuListGroupTextBgColor(Context context) {
		return context.getResources().getColor(R.color.color_menu_list_group_text_bg);
	}
	
	
	public static int getInputBlockBgColor(Context context) {
		return context.getResources().getColor(R.color.color_input_block_bg);
	}
	
	public static int getInputBlockBorderColor(Context context) {
		return context.getResources().getColor(R.color.color_input_block_border);
	}
	
	public static int getInputBlockSeparatorColor(Context context) {
		return context.getResources().getColor(R.color.color_input_block_seperate);
	}
	
	/**
	 * Any transparency here comes from the alpha byte stored in the resource, which getColor
	 * returns as is.
	 */
	public static int getPopupTransparentBgColor(Context context) {
		return context.getResources().getColor(R.color.color_popup_transparent_bg);
	}
	
	public static int getPopupBgColor(Context context) {
		return context.getResources().getColor(R.color.color_popup_bg);
	}
	
	/**
	 * Popup title text, paired with the title background from getPopupTitleBgColor.
	 */
	public static int getPopupTitleTextColor(Context context) {
		return context.getResources().getColor(R.color.color_popup_title_text);
	}


}
