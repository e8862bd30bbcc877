/*
 * Wraps Android resource lookups so screens fetch labels, titles, alerts and menu arrays through
 * named static methods. Each method passes a Context to the private getString or getStringArray
 * helper. Several messages are format strings filled either with a caller's argument or with the
 * token name from getCurrentGroupTokenName. That method reads the logged-in group type from
 * LoginPreferences and the application Context from ApplicationContext. The translate methods map
 * server codes for attendance, company status or login type to localized text, and return the raw
 * code when it is unrecognized. Nothing is cached, so every call reads the resources again.
 */
package com.alnedor.support;

import android.content.Context;

import com.alnedor.tappcard.ApplicationContext;
import com.alnedor.tappcard.MenuType;
import com.alnedor.tappcard.R;

public class StringResources {

	/**
	 * Returns the group-type names as one array; their order is set by the array resource, not by
	 * this code.
	 */
	public static String[] getGroupTypes(Context context) {
		return getStringArray(context, R.array.array_group_type);
	}

	public static String getCompanyGroupType(Context context) {
		return getString(context, R.string.group_type_company);
	}

	public static String getKindergartenGroupType(Context context) {
		return getString(context, R.string.group_type_kindergarten);
	}
	
	public static String getCramSchoolGroupType(Context context) {
		return getString(context, R.string.group_type_cram_school);
	}
	
	public static String getSchoolGroupType(Context context) {
		return getString(context, R.string.group_type_school);
	}
	
	public static String getEtcGroupType(Context context) {
		return getString(context, R.string.group_type_etc);
	}

	/**
	 * Button captions for the card authentication popup, in the order the array resource defines.
	 */
	public static String[] getAuthButtons(Context context) {
		return getStringArray(context, R.array.array_popup_card_auth_buttons);
	}

	public static String getCardLoginMenu(Context context) {
		return getString(context, R.string.menu_card_login);
	}

	public static String getAclManagerLoginTitle(Context context) {
		return getString(context, R.string.popup_acl_manager_login_title);
	}

	public static String getAclManagerLoginButton(Context context) {
		return getString(context, R.string.popup_acl_manager_login_button);
	}

	public static String getAutoLoginCheckbox(Context context) {
		return getString(context, R.string.popup_login_auto_checkbox);
	}

	public static String getWithdrawMenu(Context context) {
		return getString(context, R.string.menu_withdraw);
	}

	public static String getWithdrawDescription(Context context) {
		return getString(context, R.string.alert_withdraw_description);
	}

	public static String getOkButton(Context context) {
		return getString(context, R.string.button_ok);
	}

	public static String getCancelButton(Context context) {
		return getString(context, R.string.button_cancel);
	}

	public static String getSettingButton(Context context) {
		return getString(context, R.string.button_setting);
	}

	public static String getGroupTypeWarning(Context context) {
		return getString(context, R.string.group_type_select_warn);
	}

	public static String getVerifyNoData(Context context) {
		return getString(context, R.string.verify_no_data);
	}

	/**
	 * The NFC, airplane-mode and network alerts each come as a separate title and message pair of
	 * resources.
	 */
	public static String getNfcOnTitle(Context context) {
		return getString(context, R.string.alert_setting_nfc_on_title);
	}

	public static String getNfcOnMessage(Context context) {
		return getString(context, R.string.alert_setting_nfc_on_message);
	}

	public static String getAirplaneOffTitle(Context context) {
		return getString(context, R.string.alert_setting_airplane_off_title);
	}

	public static String getAirplaneOffMessage(Context context) {
		return getString(context, R.string.alert_setting_airplane_off_message);
	}

	public static String getNetConnectionOnTitle(Context context) {
		return getString(context, R.string.alert_setting_net_connection_on_title);
	}

	public static String getNetConnectionOnMessage(Context context) {
		return getString(context, R.string.alert_setting_net_connection_on_message);
	}

	public static String getUserDeleteTitle(Context context) {
		return getString(context, R.string.alert_user_delete_title);
	}

	public static String getUserClearTitle(Context context) {
		return getString(context, R.string.alert_user_clear_title);
	}

	/**
	 * Picks the word used for a person in the current group, so shared messages read as staff,
	 * student and so on. It takes no Context because it uses the ApplicationContext singleton. It
	 * relies on LoginPreferences already holding the group type, and every formatter that calls it
	 * inherits both dependencies.
	 */
	public static String getCurrentGroupTokenName() {
		Context context = ApplicationContext.getInstance();
		LoginPreferences loginInfo = LoginPreferences.getInstance();
		MenuType groupType = loginInfo.getGroupTypeEnum();
		// School and cram school both map to the student name. Any other value, including null or
		// a non-group menu type, falls through to the member name. For example, TYPE_GROUP_ETC
		// yields the guest name.
		return (MenuType.TYPE_GROUP_COMPANY == groupType) ? getStaffTokenName(context)
				: (MenuType.TYPE_GROUP_ETC == groupType) ? getGuestTokenName(context)
						: (MenuType.TYPE_GROUP_SCHOOL == groupType) ? getStudentTokenName(context)
								: (MenuType.TYPE_GROUP_CRAM_SCHOOL == groupType) ? getStudentTokenName(context)
										: (MenuType.TYPE_GROUP_KINDERGARTEN == groupType) ? getKindergartenerTokenName(context)
												: getMemberTokenName(context);
	}

	/**
	 * This is the single path for plain string lookups. An unknown id makes Resources throw
	 * NotFoundException rather than return null.
	 */
	private static String getString(Context context, int id) {
		return context.getResources().getString(id);
	}

	/**
	 * The resource text is used as a String.format pattern with the default locale. A placeholder
	 * without a matching argument throws MissingFormatArgumentException.
	 */
	public static String formatUserDeleteMessage(Context context, String name) {
		return String.format(getString(context, R.string.alert_user_delete_message), name);
	}

	/**
	 * The pattern receives the name as its first argument and the int count as its second, so the
	 * resource's placeholders must follow that order.
	 */
	public static String formatUserDeletesMessage(Context context, String name, int count) {
		return String.format(getString(context, R.string.alert_user_deletes_message), name, count);
	}

	/**
	 * Sends a status code to the translation table for the group type. Company has its own table;
	 * school, cram school and kindergarten share one; etc has another. Any other menu type returns
	 * the code unchanged.
	 */
	public static String translateStatus(Context context, String code, MenuType groupType) {
		String result = code;
		// Switching on a null enum throws NullPointerException, so groupType must be non-null.
		switch (groupType) {
		case TYPE_GROUP_COMPANY:
			result = translateCompanyAttendance(context, code);
			break;
		case TYPE_GROUP_SCHOOL:
		case TYPE_GROUP_CRAM_SCHOOL:
		case TYPE_GROUP_KINDERGARTEN:
			result = translateSchoolAttendance(context, code);
			break;
		case TYPE_GROUP_ETC:
			result = translateEtcAttendance(context, code);
			break;
		default:
			break;
		}
		return result;
	}

	public static String[] getPageTitles(Context context) {
		return getStringArray(context, R.array.array_page_title);
	}

	/**
	 * Returns the popup menu or status choices for a MenuType. Manager management and manager
	 * monitoring share one array.
	 */
	public static String[] getMenuItems(Context context, MenuType group) {
		int type = 0;
		switch (group) {
		case TYPE_POPUP_MENU_USER_MONITORING:
			type = R.array.array_popup_menu_user_monitoring;
			break;
		case TYPE_POPUP_MENU_ATTEND_SEARCH:
			// Attend search shows the same items as user monitoring.
			type = R.array.array_popup_menu_user_monitoring;
			break;
		case TYPE_POPUP_MENU_USER_MANAGEMENT:
			type = R.array.array_popup_menu_user_management;
			break;
		case TYPE_POPUP_MENU_MANAGER_MANAGEMENT:
		case TYPE_POPUP_MENU_MANAGER_MONITORING:
			type = R.array.array_popup_menu_manager_management;
			break;

		case TYPE_GROUP_COMPANY:
			type = R.array.array_status_company;
			break;
		case TYPE_GROUP_SCHOOL:
			type = R.array.array_status_school;
			break;
		case TYPE_GROUP_CRAM_SCHOOL:
			type = R.array.array_status_cram_school;
			break;
		case TYPE_GROUP_KINDERGARTEN:
			type = R.array.array_status_kindergarten;
			break;
		case TYPE_GROUP_ETC:
			type = R.array.array_status_etc;
			break;
		case TYPE_GROUP_TRANSACTION:
			type = R.array.array_transaction;
			break;
		case TYPE_GROUP_SEARCH:
			type = R.array.array_search;
			break;
		case TYPE_GROUP_MANAGE:
			type = R.array.array_manage;
			break;
		case TYPE_GROUP_SETTING:
			type = R.array.array_setting;
			break;
		default:
			break;
		}
		// For a type not listed above, type stays 0, which is not a valid resource id, so
		// Resources throws NotFoundException. A null group already fails with NullPointerException
		// at the switch.
		return getStringArray(context, type);
	}

	public static String getAppName(Context context) {
		return getString(context, R.string.app_name);
	}

	public static String getCardNotSupportedMessage(Context context) {
		return getString(context, R.string.card_not_support);
	}

	public static String getCardNotReadyMessage(Context context) {
		return getString(context, R.string.card_not_ready);
	}

	public static String getCardReadFailMessage(Context context) {
		return getString(context, R.string.card_read_fail);
	}

	public static String getServiceUnavailableMessage(Context context) {
		return getString(context, R.string.service_not_available_message);
	}

	public static String getExitMessage(Context context) {
		return getString(context, R.string.alert_exit_msg);
	}

	public static String getGcmNotSupportedMessage(Context context) {
		return getString(context, R.string.gcm_not_support);
	}

	public static String getFilterAllMenu(Context context) {
		return getString(context, R.string.popup_menu_filter_all);
	}

	public static String getManagerAddAlert(Context context) {
		return getString(context, R.string.alert_manager_add);
	}

	/**
	 * Fills the mandatory-field message's placeholder with the name hint text, so the resulting
	 * sentence names that field.
	 */
	public static String getMandatoryMessage(Context context) {
		String msg = getString(context, R.string.mandatory_msg);
		return String.format(msg, getString(context, R.string.hint_br_name));
	}

	public static String getUserClearMessage(Context context) {
		return getString(context, R.string.alert_user_clear_message);
	}

	public static String getUserEditTitle(Context context) {
		return getString(context, R.string.alert_user_edit_title);
	}

	public static String getManagerDeleteTitle(Context context) {
		return getString(context, R.string.alert_manager_delete_title);
	}

	public static String getManagerClearTitle(Context context) {
		return getString(context, R.string.alert_manager_clear_title);
	}

	public static String getManagerClearMessage(Context context) {
		return getString(context, R.string.alert_manager_clear_message);
	}

	public static String getManagerEditTitle(Context context) {
		return getString(context, R.string.alert_manager_edit_title);
	}

	public static String getManagerEditHint(Context context) {
		return getString(context, R.string.edit_manager_hint);
	}

	public static String getSearchButton(Context context) {
		return getString(context, R.string.button_search);
	}

	/**
	 * Progress texts for the main screen and login are plain strings. The user ones below are
	 * formatted with the group token name.
	 */
	public static String getInitProgressMessage(Context context) {
		return getString(context, R.string.progress_msg_main_init);
	}

	public static String getGroupTypeProgressMessage(Context context) {
		return getString(context, R.string.progress_msg_main_group_type);
	}

	public static String getAttendanceProgressMessage(Context context) {
		return getString(context, R.string.progress_msg_main_attendance);
	}

	public static String getLoginProgressMessage(Context context) {
		return getString(context, R.string.progress_msg_login);
	}

	/**
	 * The inserted word comes from getCurrentGroupTokenName, so this message changes with the
	 * logged-in group; with a company group, for example, the staff name is inserted.
	 */
	public static String getUserAddProgressMessage(Context context) {
		return String.format(getString(context, R.string.progress_msg_user_add),
				getCurrentGroupTokenName());
	}

	public static String getUserDeleteProgressMessage(Context context) {
		return String.format(getString(context, R.string.progress_msg_user_delete),
				getCurrentGroupTokenName());
	}

	public static String getUserSearchProgressMessage(Context context) {
		return String.format(getString(context, R.string.progress_msg_user_search),
				getCurrentGroupTokenName());
	}

	/**
	 * Manager and franchise progress texts take no argument, unlike the user ones, so their
	 * resources should have no placeholder.
	 */
	public static String getManagerAddProgressMessage(Context context) {
		return getString(context, R.string.progress_msg_manager_add);
	}

	public static String getManagerDeleteProgressMessage(Context context) {
		return getString(context, R.string.progress_msg_manager_delete);
	}

	public static String getManagerSearchProgressMessage(Context context) {
		return getString(context, R.string.progress_msg_manager_search);
	}

	public static String getFranchiseDeleteProgressMessage(Context context) {
		return getString(context, R.string.progress_msg_francise_delete);
	}

	public static String getFranchiseSearchProgressMessage(Context context) {
		return getString(context, R.string.progress_msg_francise_search);
	}

	public static String getAttendanceSearchProgressMessage(Context context) {
		return getString(context, R.string.progress_msg_attendance_search);
	}

	/**
	 * These token-name getters are the targets chosen by getCurrentGroupTokenName; each reads its
	 * own resource.
	 */
	public static String getStaffTokenName(Context context) {
		return getString(context, R.string.token_name_staff);
	}

	public static String getMemberTokenName(Context context) {
		return getString(context, R.string.token_name_member);
	}

	public static String getGuestTokenName(Context context) {
		return getString(context, R.string.token_name_guest);
	}

	public static String getStudentTokenName(Context context) {
		return getString(context, R.string.token_name_student);
	}

	public static String getKindergartenerTokenName(Context context) {
		return getString(context, R.string.token_name_kindergartener);
	}

	public static String getSettingPageTitle(Context context) {
		return getString(context, R.string.page_setting_title);
	}

	/**
	 * The resource must have one placeholder, which receives the user string.
	 */
	public static String formatUserEditMessage(Context context, String user) {
		return String.format(getString(context, R.string.alert_user_edit_message), user);
	}

	/**
	 * Array counterpart of getString, used by every array getter; an unknown or zero id throws
	 * NotFoundException.
	 */
	private static String[] getStringArray(Context context, int id) {
		return context.getResources().getStringArray(id);
	}

	/**
	 * Page titles, menu labels and field labels that mention people are formatted with the current
	 * group's token name, so they follow the login state.
	 */
	public static String getAddUserTitle(Context context) {
		return String.format(getString(context, R.string.page_add_user_title),
				getCurrentGroupTokenName());
	}

	public static String formatManagerDeleteMessage(Context context, String user) {
		return String.format(getString(context, R.string.alert_manager_delete_message), user);
	}

	public static String getUpdateUserMenu(Context context) {
		return String.format(getString(context, R.string.menu_update_user),
				getCurrentGroupTokenName());
	}

	public static String formatManagerEditMessage(Context context, String user) {
		return String.format(getString(context, R.string.alert_manager_edit_message), user);
	}

	public static String getUserManagementTitle(Context context) {
		return String.format(getString(context, R.string.page_user_management_title),
				getCurrentGroupTokenName());
	}

	/**
	 * Maps a company status code, compared ignoring case, to its text. Anything else, including
	 * null, is returned as given. For example, "trial" yields the status_company_trial text, while
	 * an unlisted code such as "OTHER" comes back as "OTHER".
	 */
	public static String translateCompanyStatus(Context context, String code) {
		String result = code;
		int id = 0;
		if ("NONE".equalsIgnoreCase(code))
			id = R.string.status_company_none;
		else if ("TRIAL".equalsIgnoreCase(code))
			id = R.string.status_company_trial;
		else if ("GENUINE".equalsIgnoreCase(code))
			id = R.string.status_company_genuine;
		else if ("SUSPENSION".equalsIgnoreCase(code))
			id = R.string.status_company_suspension;
		else
			return result;

		// Reached only after a branch has set id, so id is never 0 here.
		return getString(context, id);
	}

	public static String getAddManagerTitle(Context context) {
		return getString(context, R.string.page_add_manager_title);
	}

	/**
	 * Same lookup pattern for login type codes: "card" in any case gives the status_login_card
	 * text, and unknown codes or null come back unchanged.
	 */
	public static String translateLoginType(Context context, String code) {
		String result = code;
		int id = 0;
		if ("GCMID".equalsIgnoreCase(code))
			id = R.string.status_login_gcmid;
		else if ("ID".equalsIgnoreCase(code))
			id = R.string.status_login_id;
		else if ("CARD".equalsIgnoreCase(code))
			id = R.string.status_login_card;
		else if ("ENROLL".equalsIgnoreCase(code))
			id = R.string.status_login_enroll;
		else
			return result;

		return getString(context, id);
	}

	public static String getManagerManagementTitle(Context context) {
		return getString(context, R.string.page_manager_management_title);
	}

	/**
	 * Company wording for the six attendance codes. GOOUT and WORK_OUTSIDE map to separate pause
	 * and outside texts. An unknown code is returned unchanged, and translateStatus passes it on
	 * as is.
	 */
	private static String translateCompanyAttendance(Context context, String code) {
		String result = code;
		int id = 0;
		if ("ATTENDANCE".equalsIgnoreCase(code))
			id = R.string.menu_company_start;
		else if ("LEAVE".equalsIgnoreCase(code))
			id = R.string.menu_company_finish;
		else if ("EARLY_LEAVE".equalsIgnoreCase(code))
			id = R.string.menu_company_stop;
		else if ("GOOUT".equalsIgnoreCase(code))
			id = R.string.menu_company_pause;
		else if ("WORK_OUTSIDE".equalsIgnoreCase(code))
			id = R.string.menu_company_outside;
		else if ("RETURN".equalsIgnoreCase(code))
			id = R.string.menu_company_return;
		else
			return result;

		return getString(context, id);
	}

	public static String getUserStatusMonitoringTitle(Context context) {
		return getString(context, R.string.page_user_status_monitoring_title);
	}

	/**
	 * Accepts the same six codes as the company table but picks menu_school strings.
	 * translateStatus routes school, cram school and kindergarten groups here.
	 */
	private static String translateSchoolAttendance(Context context, String code) {
		String result = code;
		int id = 0;
		if ("ATTENDANCE".equalsIgnoreCase(code))
			id = R.string.menu_school_start;
		else if ("LEAVE".equalsIgnoreCase(code))
			id = R.string.menu_school_finish;
		else if ("EARLY_LEAVE".equalsIgnoreCase(code))
			id = R.string.menu_school_stop;
		else if ("GOOUT".equalsIgnoreCase(code))
			id = R.string.menu_school_pause;
		else if ("RETURN".equalsIgnoreCase(code))
			id = R.string.menu_school_return;
		else if ("WORK_OUTSIDE".equalsIgnoreCase(code))
			id = R.string.menu_school_outside;
		else
			return result;

		return getString(context, id);
	}

	public static String getAddFranchiseMenu(Context context) {
		return getString(context, R.string.menu_add_franchise);
	}

	/**
	 * Third copy of the attendance mapping, using menu_etc strings for the etc group; checking
	 * ATTENDANCE first or last gives the same result, since the codes are distinct.
	 */
	private static String translateEtcAttendance(Context context, String code) {
		String result = code;
		int id = 0;
		if ("ATTENDANCE".equalsIgnoreCase(code))
			id = R.string.menu_etc_start;
		else if ("LEAVE".equalsIgnoreCase(code))
			id = R.string.menu_etc_finish;
		else if ("EARLY_LEAVE".equalsIgnoreCase(code))
			id = R.string.menu_etc_stop;
		else if ("GOOUT".equalsIgnoreCase(code))
			id = R.string.menu_etc_pause;
		else if ("RETURN".equalsIgnoreCase(code))
			id = R.string.menu_etc_return;
		else if ("WORK_OUTSIDE".equalsIgnoreCase(code))
			id = R.string.menu_etc_outside;
		else
			return result;

		return getString(context, id);
	}

	public static String getUpdateFranchiseMenu(Context context) {
		return getString(context, R.string.menu_update_franchise);
	}

	public static String getUpdateManagerMenu(Context context) {
		return getString(context, R.string.menu_update_manager);
	}

	public static String getAttendSearchTitle(Context context) {
		return getString(context, R.string.page_attend_search_title);
	}

	public static String getAddButton(Context context) {
		return getString(context, R.string.add_button);
	}

	public static String getUpdateButton(Context context) {
		return getString(context, R.string.update_button);
	}

	/**
	 * Form labels and hints come from array resources, and their order is whatever those arrays
	 * define.
	 */
	public static String[] getAddUserLabels(Context context) {
		return getStringArray(context, R.array.array_add_user_label);
	}

	public static String[] getAddUserHints(Context context) {
		return getStringArray(context, R.array.array_add_user_hint);
	}

	public static String[] getFranchiseHints(Context context) {
		return getStringArray(context, R.array.array_francise_hint);
	}

	public static String[] getAddManagerLabels(Context context) {
		return getStringArray(context, R.array.array_add_manager_label);
	}

	public static String[] getAddManagerHints(Context context) {
		return getStringArray(context, R.array.array_add_manager_hint);
	}

	public static String[] getFranchiseEnrollLabels(Context context) {
		return getStringArray(context, R.array.array_frnacise_enroll_label);
	}

	public static String getGroupTypeLabel(Context context) {
		return getString(context, R.string.label_group_type);
	}

	public static String getRegisterTouchDescription(Context context) {
		return getString(context, R.string.popup_register_touch_description);
	}

	public static String getTouchPaymentDescription(Context context) {
		return getString(context, R.string.popup_touch_payment_description);
	}

	public static String getNfcTouchDescription(Context context) {
		return getString(context, R.string.popup_nfc_touch_description);
	}

	public static String getNameLabel(Context context) {
		return getString(context, R.string.label_name);
	}

	/**
	 * Formatted with the current group's token name, so it needs a group type in LoginPreferences
	 * like the other token-name messages.
	 */
	public static String getSerialNumberLabel(Context context) {
		return String.format(getString(context, R.string.label_serial_number),
				getCurrentGroupTokenName());
	}

}
