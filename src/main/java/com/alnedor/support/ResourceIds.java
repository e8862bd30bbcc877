/*
 * Maps named images to generated resource IDs so that other code can ask for them by meaning. Most
 * getters return a single raw resource ID, and where they take a Context they do not read it. The
 * two array methods read a typed-array resource and return the drawable IDs it lists, in array
 * order.
 */
package com.alnedor.support;

import android.content.Context;
import android.content.res.TypedArray;

import com.alnedor.tappcard.MenuType;
import com.alnedor.tappcard.R;

public class ResourceIds {

    /**
     * Returns only an ID; nothing is opened or decoded here.
     */
    public static int getKeyRawId(Context context) {
        return R.raw.key;
    }

    public static int getCheckRawId(Context context) {
        return R.raw.check;
    }

    /**
     * Reads each item of verify_icons as a resource ID, and an item that is not a resource
     * reference gives 0. recycle hands the TypedArray back to the system, so it must not be used
     * after that call.
     */
    public static int[] getVerifyIconIds(Context context) {
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.verify_icons);
        int length = typedArray.length();
        int[] resIds = new int[length];
        for (int i = 0; i < resIds.length; ++i) {
            resIds[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        return resIds;
    }

    /**
     * Picks an icon array for each menu type and returns its IDs as getVerifyIconIds does. Some
     * types share an array: kindergarten, school and cram school all get the school icons, and
     * both manager popup menus get the manager management icons.
     */
    @Deprecated
    public static int[] getStatusIconIds(Context context, MenuType menuType) {
        int typeResId = 0;
        switch (menuType) {
            case TYPE_GROUP_COMPANY:
                typeResId = R.array.status_company_icons;
                break;

            case TYPE_GROUP_KINDERGARTEN:
            case TYPE_GROUP_SCHOOL:
            case TYPE_GROUP_CRAM_SCHOOL:
                typeResId = R.array.status_school_icons;
                break;

            case TYPE_GROUP_ETC:
                typeResId = R.array.status_etc_icons;
                break;

            case TYPE_GROUP_TRANSACTION:
                typeResId = R.array.transaction_icons;
                break;

            case TYPE_POPUP_MENU_ATTEND_SEARCH:
                typeResId = R.array.popup_menu_attend_search_icons;
                break;
            case TYPE_GROUP_SEARCH:
                typeResId = R.array.search_icons;
                break;

            case TYPE_GROUP_MANAGE:
                typeResId = R.array.manage_icons;
                break;

            case TYPE_GROUP_SETTING:
                typeResId = R.array.setting_icons;
                break;

            case TYPE_POPUP_MENU_USER_MANAGEMENT:
                typeResId = R.array.popup_menu_user_management_icons;
                break;

            case TYPE_POPUP_MENU_USER_MONITORING:
                typeResId = R.array.popup_menu_user_monitoring_icons;
                break;

            case TYPE_POPUP_MENU_MANAGER_MANAGEMENT:
            case TYPE_POPUP_MENU_MANAGER_MONITORING:
                typeResId = R.array.popup_menu_manager_management_icons;
                break;

            // Any other type leaves typeResId at 0, which names no resource, so obtainTypedArray
            // throws Resources.NotFoundException for it.
            default:
                break;
        }
        TypedArray typedArray = context.getResources().obtainTypedArray(typeResId);
        int length = typedArray.length();
        int[] statusIconResIds = new int[length];
        for (int i = 0; i < statusIconResIds.length; ++i) {
            statusIconResIds[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        return statusIconResIds;
    }

    /**
     * Images for menu actions: start, finish, stop, pause, add user, outside and return.
     */
    public static int getMenuStartRawId(Context context) {
        return R.raw.menu_start;
    }

    public static int getMenuFinishRawId(Context context) {
        return R.raw.menu_finish;
    }

    public static int getMenuStopRawId(Context context) {
        return R.raw.menu_stop;
    }

    public static int getMenuPauseRawId(Context context) {
        return R.raw.menu_pause;
    }

    public static int getMenuAddUserRawId(Context context) {
        return R.raw.menu_add_user;
    }

    public static int getMenuOutsideRawId(Context context) {
        return R.raw.menu_outside;
    }

    public static int getMenuReturnRawId(Context context) {
        return R.raw.menu_return;
    }

    /**
     * Tile images; some of these getters take a Context and some do not, but none reads it, so
     * callers may pass any value, even null.
     */
    public static int getMetroFranchiseRawId() {
        return R.raw.metro_franchise;
    }

    public static int getMetroCardRawId(Context context) {
        return R.raw.metro_card;
    }
    public static int getMetroUserAddRawId() {
        return R.raw.metro_user_add;
    }
    public static int getMetroHolderRawId(Context context) {
        return R.raw.metro_holder;
    }
    public static int getMetroUserMonitoringRawId() {
        return R.raw.metro_user_monitoring;
    }
    public static int getMetroArrowUpRawId(Context context) {
        return R.raw.metro_arrow_up;
    }
    public static int getMetroUserListRawId() {
        return R.raw.metro_user_list;
    }
    public static int getMetroArrowDownRawId(Context context) {
        return R.raw.metro_arrow_down;
    }
    public static int getMetroManagerAddRawId() {
        return R.raw.metro_manager_add;
    }
    public static int getMetroArrowReturnRawId(Context context) {
        return R.raw.metro_arrow_return;
    }
    public static int getMetroManagerListRawId() {
        return R.raw.metro_manager_list;
    }
    /**
     * Icons for settings and information entries, none of which takes a Context.
     */
    public static int getLockIconRawId() {
        return R.raw.icon_lock;
    }
    public static int getUnlockIconRawId() {
        return R.raw.icon_unlock;
    }
    public static int getFaqIconRawId() {
        return R.raw.icon_faq;
    }
    public static int getContactIconRawId() {
        return R.raw.icon_contact;
    }
    public static int getVersionIconRawId() {
        return R.raw.icon_version;
    }
    public static int getNoticeIconRawId() {
        return R.raw.icon_notice;
    }
    public static int getGroupTypeIconRawId() {
        return R.raw.icon_group_type;
    }
    public static int getSettingIconRawId() {
        return R.raw.icon_setting;
    }
    public static int getWithdrawIconRawId() {
        return R.raw.icon_withdraw;
    }
    public static int getCardRawId(Context context) {
        return R.raw.card;
    }
    /**
     * Returns the same resource as getIndicatorIconRawId below.
     */
    public static int getIndicatorRawId(Context context) {
        return R.raw.icon_indicator;
    }
    public static int getUsingIconRawId() {
        return R.raw.icon_using;
    }
    public static int getPhone2RawId(Context context) {
        return R.raw.phone2;
    }
    public static int getSupervisorRawId(Context context) {
        return R.raw.supervisor;
    }
    public static int getSupervisor2RawId(Context context) {
        return R.raw.supervisor2;
    }
    public static int getMetroPause2RawId(Context context) {
        return R.raw.metro_pause2;
    }
    /**
     * The attend and verify images each come in a card variant and a camera variant.
     */
    public static int getAttendCameraRawId() {
        return R.raw.attend_camera;
    }
    public static int getAttendCardRawId() {
        return R.raw.attend_card;
    }
    public static int getVerifyCardRawId(Context context) {
        return R.raw.verify_card;
    }
    public static int getVerifyCameraRawId(Context context) {
        return R.raw.verify_camera;
    }
    public static int getMetroPauseRawId(Context context) {
        return R.raw.metro_pause;
    }
    public static int getMetroStopRawId(Context context) {
        return R.raw.metro_stop;
    }
    public static int getReviewIconRawId() {
        return R.raw.icon_review;
    }
    public static int getNewsIconRawId() {
        return R.raw.icon_news;
    }
    /**
     * Action bar images; the popup menu getter returns the resource whose name ends in 2.
     */
    public static int getActionbarBackRawId(Context context) {
        return R.raw.actionbar_back;
    }
    public static int getActionbarBackRawId2(Context context) {
        return R.raw.actionbar_back2;
    }
    public static int getActionbarSettingRawId(Context context) {
        return R.raw.actionbar_setting;
    }
    public static int getActionbarPopupMenuRawId(Context context) {
        return R.raw.actionbar_popup_menu2;
    }
    public static int getEditMenuEditRawId(Context context) {
        return R.raw.edit_menu_edit;
    }
    public static int getEditMenuDeleteRawId(Context context) {
        return R.raw.edit_menu_delete;
    }
    /**
     * Returns the same ID as getIndicatorRawId.
     */
    public static int getIndicatorIconRawId(Context context) {
        return R.raw.icon_indicator;
    }
    public static int getInviteIconRawId() {
        return R.raw.icon_invite;
    }
    public static int getNonPictureRawId(Context context) {
        return R.raw.non_picture2;
    }
    /**
     * The only getter here that returns a drawable resource rather than a raw one.
     */
    public static int getLauncherIconId(Context context) {
        return R.drawable.ic_launcher;
    }
}
