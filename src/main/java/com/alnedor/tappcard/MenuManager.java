/*
 * Builds and caches, for every MenuType, a list of ItemList menu entries. Each entry is made from
 * a title, a code and a colour, and gets icons chosen by its code. reloadAll rebuilds the whole
 * map, and load runs it through MenuLoadTask off the main thread, then calls the listener.
 * buildItems picks the icon rule by type: the five group types use applyItem, the manage group
 * uses applyManageItem and the setting group uses applySettingItem. getItems returns null until a
 * reload has run. One shared instance is kept in a static field, and release clears it.
 */
package com.alnedor.tappcard;

import android.content.Context;

import com.alnedor.support.ColorResources;
import com.alnedor.support.ResourceIds;
import com.alnedor.support.ScaledDimens;
import com.alnedor.support.StringResources;
import com.alnedor.support.ViewIdHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuManager {

    /**
     * Set by the constructor as well as by getInstance, so constructing a MenuManager directly
     * replaces the shared instance.
     */
    static MenuManager instance = null;
    /**
     * Maps each MenuType to its List of ItemList. It stays null until reloadAll first runs, and
     * getItems relies on that to return null.
     */
    private HashMap menuItems;


    public MenuManager() {
        instance = this;
    }
    
    public static MenuManager getInstance() {
        if (instance == null) {
            instance = new MenuManager();
        }
        return instance;
    }

    /**
     * Adds one icon, sized for a menu list row and with zero margin, when menuId is one of the
     * listed setting codes. Any other code returns early and leaves the item without an icon.
     */
    private void applySettingItem(int menuId, ItemList items) {
        int resourceId = 0;
        switch (menuId) {
        case -1324351488:
            resourceId = ResourceIds.getNoticeIconRawId();
            break;
        case -1323302912:
            resourceId = ResourceIds.getContactIconRawId();
            break;
        case -1322254336:
            resourceId = ResourceIds.getFaqIconRawId();
            break;
        case -1321205760:
            resourceId = ResourceIds.getUsingIconRawId();
            break;
        case -1320157184:
            resourceId = ResourceIds.getNewsIconRawId();
            break;
        case -1319108608:
            resourceId = ResourceIds.getVersionIconRawId();
            break;
        case -1307574272:
            resourceId = ResourceIds.getWithdrawIconRawId();
            break;
        case -1306525696:
            resourceId = ResourceIds.getInviteIconRawId();
            break;
        case -1305477120:
            resourceId = ResourceIds.getReviewIconRawId();
            break;
        case -1304428544:
            resourceId = ResourceIds.getGroupTypeIconRawId();
            break;
        case -1303379968:
            resourceId = ResourceIds.getSettingIconRawId();
            break;
        default:
            return;
        }
        items.addItem(resourceId, ScaledDimens.getInstance().getMenuListRowIconWidth(), ScaledDimens.getInstance().getMenuListRowIconHeight(), 0);
    }

    /**
     * Adds three icons in order: a small card, a return arrow and a large holder. The first two
     * get the shared vertical margin and the last gets none.
     */
    private void applyRootItems(ItemList items) {
        Context context = ApplicationContext.getInstance();
        items.addItem(ResourceIds.getMetroCardRawId(context), ScaledDimens.getInstance().getMetroObjectIconCardSmallWidth(), ScaledDimens.getInstance().getMetroObjectIconCardSmallHeight(), ScaledDimens.getInstance().getMetroObjectVerticalMargin());
        items.addItem(ResourceIds.getMetroArrowReturnRawId(context), ScaledDimens.getInstance().getMetroObjectIconReturnArrowWidth(), ScaledDimens.getInstance().getMetroObjectIconReturnArrowHeight(), ScaledDimens.getInstance().getMetroObjectVerticalMargin());
        items.addItem(ResourceIds.getMetroHolderRawId(context), ScaledDimens.getInstance().getMetroObjectIconHolderLargeWidth(), ScaledDimens.getInstance().getMetroObjectIconHolderLargeHeight(), 0);
    }

    /**
     * Works like applySettingItem but for manage codes. A matching code gets one icon at the
     * general metro object size with zero margin, and an unmatched code gets none.
     */
    private void applyManageItem(int menuId, ItemList items) {
        int resourceId = 0;
        switch (menuId) {
        case -1593835520:
            resourceId = ResourceIds.getMetroUserListRawId();
            break;
        case -1577058304:
            resourceId = ResourceIds.getMetroManagerListRawId();
            break;
        case -1560281088:
            resourceId = ResourceIds.getMetroUserAddRawId();
            break;
        case -1543503872:
            resourceId = ResourceIds.getMetroManagerAddRawId();
            break;
        case -1526726656:
            resourceId = ResourceIds.getMetroUserMonitoringRawId();
            break;
        case -1509949440:
            resourceId = ResourceIds.getMetroFranchiseRawId();
            break;
        default:
            return;
        }
        items.addItem(resourceId, ScaledDimens.getInstance().getMetroObjectIconWidth(), ScaledDimens.getInstance().getMetroObjectIconHeight(), 0);
    }
    
    /**
     * Reads the titles and codes for the type and builds one ItemList per title, pairing titles[i]
     * with codes[i]. The loop is bounded by titles.length, so codes must have at least as many
     * entries as titles.
     */
    private void buildItems(MenuType type) {
        Context context = ApplicationContext.getInstance();
        List items = new ArrayList();
        String titles[] = StringResources.getMenuItems(context, type);
        int codes[] = ViewIdHelper.getMenuCodes(context, type);
        ColorResources.getMetroObjectColors(context, type, titles.length);
        // A type outside these seven checks adds no items, but its empty list is still stored at
        // the end. getItems then returns an empty list for it, not null.
        if (MenuType.TYPE_GROUP_COMPANY.compareTo(type) == 0
        || MenuType.TYPE_GROUP_SCHOOL.compareTo(type) == 0
        || MenuType.TYPE_GROUP_CRAM_SCHOOL.compareTo(type) == 0
        || MenuType.TYPE_GROUP_KINDERGARTEN.compareTo(type) == 0
        || MenuType.TYPE_GROUP_ETC.compareTo(type) == 0) {
            for (int i = 0; i < titles.length; i++) { 
                ItemList item = new ItemList(codes[i], titles[i], ColorResources.getMenuColorByCode(context, codes[i]));
                applyItem(codes[i], item);
                items.add(item);
            }
        } else if (MenuType.TYPE_GROUP_MANAGE.compareTo(type) == 0) {
            for (int i = 0; i < titles.length; i++) {
                ItemList item = new ItemList(codes[i], titles[i], ColorResources.getMenuColorByCode(context, codes[i]));
                applyManageItem(codes[i], item);
                items.add(item);
            }
        } else if (MenuType.TYPE_GROUP_SETTING.compareTo(type) == 0) {
            for (int i = 0; i < titles.length; i++) {
                ItemList item = new ItemList(codes[i], titles[i], ColorResources.getMenuColorByCode(context, codes[i]));
                applySettingItem(codes[i], item);
                items.add(item);
            }
        }
        this.menuItems.put(type, items);
    }

    /**
     * The notice, alt and study sets each add a large status icon, an up arrow and a small holder.
     * They differ only in which status icon comes first.
     */
    private void applyNoticeItems(ItemList items) {
        Context context = ApplicationContext.getInstance();
        items.addItem(ResourceIds.getMetroPause2RawId(context), ScaledDimens.getInstance().getMetroObjectIconPause2LargeWidth(), ScaledDimens.getInstance().getMetroObjectIconPause2LargeHeight(), ScaledDimens.getInstance().getMetroObjectVerticalMargin());
        items.addItem(ResourceIds.getMetroArrowUpRawId(context), ScaledDimens.getInstance().getMetroObjectIconArrowWidth(), ScaledDimens.getInstance().getMetroObjectIconArrowHeight(), ScaledDimens.getInstance().getMetroObjectVerticalMargin());
        items.addItem(ResourceIds.getMetroHolderRawId(context), ScaledDimens.getInstance().getMetroObjectIconHolderSmallWidth(), ScaledDimens.getInstance().getMetroObjectIconHolderSmallHeight(), 0);
    }

    private void applyAltItems(ItemList items) {
        Context context = ApplicationContext.getInstance();
        items.addItem(ResourceIds.getMetroPauseRawId(context), ScaledDimens.getInstance().getMetroObjectIconPauseLargeWidth(), ScaledDimens.getInstance().getMetroObjectIconPauseLargeHeight(), ScaledDimens.getInstance().getMetroObjectVerticalMargin());
        items.addItem(ResourceIds.getMetroArrowUpRawId(context), ScaledDimens.getInstance().getMetroObjectIconArrowWidth(), ScaledDimens.getInstance().getMetroObjectIconArrowHeight(), ScaledDimens.getInstance().getMetroObjectVerticalMargin());
        items.addItem(ResourceIds.getMetroHolderRawId(context), ScaledDimens.getInstance().getMetroObjectIconHolderSmallWidth(), ScaledDimens.getInstance().getMetroObjectIconHolderSmallHeight(), 0);
    }

    private void applyStudyItems(ItemList items) {
        Context context = ApplicationContext.getInstance();
        items.addItem(ResourceIds.getMetroStopRawId(context), ScaledDimens.getInstance().getMetroObjectIconStopLargeWidth(), ScaledDimens.getInstance().getMetroObjectIconStopLargeHeight(), ScaledDimens.getInstance().getMetroObjectVerticalMargin());
        items.addItem(ResourceIds.getMetroArrowUpRawId(context), ScaledDimens.getInstance().getMetroObjectIconArrowWidth(), ScaledDimens.getInstance().getMetroObjectIconArrowHeight(), ScaledDimens.getInstance().getMetroObjectVerticalMargin());
        items.addItem(ResourceIds.getMetroHolderRawId(context), ScaledDimens.getInstance().getMetroObjectIconHolderSmallWidth(), ScaledDimens.getInstance().getMetroObjectIconHolderSmallHeight(), 0);
    }

    /**
     * Follows the same pattern, with a large card as the first icon.
     */
    private void applyCramItems(ItemList items) {
        Context context = ApplicationContext.getInstance();
        items.addItem(ResourceIds.getMetroCardRawId(context), ScaledDimens.getInstance().getMetroObjectIconCardLargeWidth(), ScaledDimens.getInstance().getMetroObjectIconCardLargeHeight(), ScaledDimens.getInstance().getMetroObjectVerticalMargin());
        items.addItem(ResourceIds.getMetroArrowUpRawId(context), ScaledDimens.getInstance().getMetroObjectIconArrowWidth(), ScaledDimens.getInstance().getMetroObjectIconArrowHeight(), ScaledDimens.getInstance().getMetroObjectVerticalMargin());
        items.addItem(ResourceIds.getMetroHolderRawId(context), ScaledDimens.getInstance().getMetroObjectIconHolderSmallWidth(), ScaledDimens.getInstance().getMetroObjectIconHolderSmallHeight(), 0);
    }

    /**
     * Matches the root set except that it uses a down arrow at the plain arrow size instead of the
     * return arrow.
     */
    private void applySchoolItems(ItemList items) {
        Context context = ApplicationContext.getInstance();
        items.addItem(ResourceIds.getMetroCardRawId(context), ScaledDimens.getInstance().getMetroObjectIconCardSmallWidth(), ScaledDimens.getInstance().getMetroObjectIconCardSmallHeight(), ScaledDimens.getInstance().getMetroObjectVerticalMargin());
        items.addItem(ResourceIds.getMetroArrowDownRawId(context), ScaledDimens.getInstance().getMetroObjectIconArrowWidth(), ScaledDimens.getInstance().getMetroObjectIconArrowHeight(), ScaledDimens.getInstance().getMetroObjectVerticalMargin());
        items.addItem(ResourceIds.getMetroHolderRawId(context), ScaledDimens.getInstance().getMetroObjectIconHolderLargeWidth(), ScaledDimens.getInstance().getMetroObjectIconHolderLargeHeight(), 0);
    }
    
    // picks the icon set for a menu code
    private void applyItem(int resourceId, ItemList items) {
        // Several codes share one icon set, and any code not listed leaves the item with no icons.
        // The parameter holds the menu code passed from buildItems, not a resource id.
        switch (resourceId) {
        case 285212672:
        case 286261248:
        case 287309824:
            applySchoolItems(items);
            break;
        case 301989888:
        case 303038464:
        case 304087040:
            applyCramItems(items);
            break;
        case 318767104:
            applyStudyItems(items);
            break;
        case 335544320:
        case 336592896:
            applyAltItems(items);
            break;
        case 352321536:
            applyNoticeItems(items);
            break;
        case 369098752:
            applyRootItems(items);
            break;
        default:
            break;
        }
    }

    final void reloadAll() {
        // A fresh map replaces the old one before building, so lists from an earlier reload are
        // dropped. Every MenuType constant is then built in declaration order.
        this.menuItems = new HashMap();
        MenuType [] types = MenuType.values();
        for (MenuType type : types) {
            buildItems(type);
        }
    }

    public List getItems(MenuType type) {
        // Returns null when no reload has run yet, and also for a type with no stored list.
        return (this.menuItems == null) ? null : (List)this.menuItems.get(type);
    }

    public void load(LoadCompleteListener callback) {
        // Returns at once: reloadAll runs on a background thread and callback fires on the main
        // thread after it finishes. An AsyncTask can only be executed once, so each call creates a
        // new task.
        new MenuLoadTask(this, callback).execute();
    }

    public void release() {
        // Acts on the static shared instance, not necessarily on this object. Afterwards
        // getInstance builds a new manager whose menus stay null until it is reloaded.
        if (MenuManager.instance != null) {
            try {
                MenuManager.instance.finalize();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            MenuManager.instance = null;
        }
    }
}
