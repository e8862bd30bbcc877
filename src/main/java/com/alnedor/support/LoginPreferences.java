/*
 * Stores and reads login settings (id, password, auto-login flag and group type) in the app's
 * private SharedPreferences file, which is named after the package. Every accessor gets its
 * context from ApplicationContext.getInstance, so that instance must exist before any call.
 * Setters save with commit, which writes synchronously before returning. getGroupTypeEnum turns
 * the stored group-type text into a MenuType and falls back to the school type.
 */
package com.alnedor.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnedor.tappcard.ApplicationContext;

public class LoginPreferences {
    /**
     * Shared instance; the public constructor also overwrites it, so the most recently created
     * object is the one getInstance returns.
     */
    private static LoginPreferences instance = null;

    public LoginPreferences() {
        instance = this;
    }

    /**
     * Creates the instance lazily on the first call.
     */
    public static LoginPreferences getInstance() {
        if (instance == null) instance = new LoginPreferences();
        return instance;
    }

    public void setLoginId(String id) {
        Context ctx = com.alnedor.tappcard.ApplicationContext.getInstance();
        SharedPreferences pref = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("loing_id", id);
        edit.commit();
    }

    public void setAutoLogin(boolean autoLogin) {
        Context ctx = com.alnedor.tappcard.ApplicationContext.getInstance();
        SharedPreferences pref = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("auto_login", autoLogin);
        edit.commit();
    }

    public String getLoginId() {
        Context ctx = com.alnedor.tappcard.ApplicationContext.getInstance();
        SharedPreferences pref = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        // Reads the same key that setLoginId writes, and returns an empty string when no id has
        // been saved.
        return pref.getString("loing_id", "");
    }

    public void setLoginPasswd(String passwd) {
        Context ctx = com.alnedor.tappcard.ApplicationContext.getInstance();
        SharedPreferences pref = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("login_passwd", passwd);
        edit.commit();
    }

    public String getLoginPasswd() {
        Context ctx = com.alnedor.tappcard.ApplicationContext.getInstance();
        SharedPreferences pref = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        // Returns an empty string when no password has been saved.
        return pref.getString("login_passwd", "");
    }

    public void setGroupType(String groupType) {
        Context ctx = com.alnedor.tappcard.ApplicationContext.getInstance();
        SharedPreferences pref = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("group_type", groupType);
        edit.commit();
    }

    public boolean isAutoLogin() {
        Context ctx = com.alnedor.tappcard.ApplicationContext.getInstance();
        SharedPreferences pref = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        // Defaults to false, so auto-login stays off until setAutoLogin(true) has been saved.
        return pref.getBoolean("auto_login", false);
    }

    public String getGroupType() {
        Context ctx = com.alnedor.tappcard.ApplicationContext.getInstance();
        SharedPreferences pref = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        // Yields an empty string when unset, which getGroupTypeEnum treats as the school default.
        String str = pref.getString("group_type", "");
        str.isEmpty();
        return str;
    }

    /**
     * Compares the stored text case-insensitively against five names. For example, "company" gives
     * TYPE_GROUP_COMPANY, while empty text or an unmatched value such as "UNIV" falls through to
     * TYPE_GROUP_SCHOOL.
     */
    public com.alnedor.tappcard.MenuType getGroupTypeEnum() {
        com.alnedor.tappcard.MenuType result = com.alnedor.tappcard.MenuType.TYPE_GROUP_SCHOOL;
        String str = getGroupType();
        if (!str.isEmpty()) {
            if ("COMPANY".equalsIgnoreCase(str)) return com.alnedor.tappcard.MenuType.TYPE_GROUP_COMPANY;
            if ("KINDERGARTEN".equalsIgnoreCase(str)) return com.alnedor.tappcard.MenuType.TYPE_GROUP_KINDERGARTEN;
            if ("CRAM_SCHOOL".equalsIgnoreCase(str)) return com.alnedor.tappcard.MenuType.TYPE_GROUP_CRAM_SCHOOL;
            if ("SCHOOL".equalsIgnoreCase(str)) return com.alnedor.tappcard.MenuType.TYPE_GROUP_SCHOOL;
            if ("ETC".equalsIgnoreCase(str)) return com.alnedor.tappcard.MenuType.TYPE_GROUP_ETC;
        }
        return result;
    }
}
