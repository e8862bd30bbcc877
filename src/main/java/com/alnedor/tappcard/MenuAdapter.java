/*
 * Backs a menu list in which each row is a MetroObject that MenuManager returns for one MenuType.
 * An item with no sub-items is drawn as a header; any other is drawn as a normal row, with tinted
 * SVG icons in icon mode. A selection runs the action that matches the item's code. Withdraw and
 * group-type change each post a progress message, enqueue a request with this adapter as listener,
 * and onResult enqueues the finished request again under a type-specific code. An expired session
 * calls requestLogin with the dialog kept open, and handleLoginResult then repeats the action at
 * selectedPosition.
 */
package com.alnedor.tappcard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import com.a.svg.SvgParser;
import com.alnedor.model.OrganizationInfo;
import com.alnedor.account.CompanyDeleteRequest;
import com.alnedor.account.CompanyModifyRequest;
import com.alnedor.account.ManagerAuthenticationRequest;
import com.alnedor.account.QueueItem;
import com.alnedor.account.ResultCodes;
import com.alnedor.account.SessionManager;
import com.alnedor.account.TransactionResultListener;
import com.alnedor.support.AlertHelper;
import com.alnedor.support.ColorResources;
import com.alnedor.support.MenuRowHolder;
import com.alnedor.support.LoginPreferences;
import com.alnedor.support.ResourceIds;
import com.alnedor.support.RuntimeLayout;
import com.alnedor.support.ScreenUtil;
import com.alnedor.support.StringResources;

import java.util.List;

public class MenuAdapter extends BaseAdapter implements TransactionResultListener {

    /**
     * Given to each request through setHandler and used to post the progress messages 80, 17 and
     * 64.
     */
    Handler handler = new DialogMessageHandler(this);
    /**
     * Shared by the withdraw, group-type and login flows. Result handlers dismiss it and set it to
     * null, except while a re-login is running.
     */
    ProgressDialog progressDialog;
    Context context;

    /**
     * Starts at -1, for which getItemId returns 0 and no action matches. handleLoginResult reads
     * it to choose the action to repeat.
     */
    private int selectedPosition;
    private MenuType category;
    private boolean showIcons;
    /**
     * The last AdapterView handed to selectPosition or setIconMode; each call re-enables it, and
     * select(int) sets it to null.
     */
    private AdapterView parent;

    /**
     * Each entry is cast to MetroObject by getItemId and bindItem, and bindItem also casts it to
     * ItemList.
     */
    List items;

    /**
     * Attached to the group-type popup right after handleMenuItem shows it.
     */
    PopupWindow.OnDismissListener dismissListener = new GroupTypeMenuDismissListener(this);

    public MenuAdapter(Context context, MenuType category) {
        this.context = context;
        this.category = category;

        this.items = MenuManager.getInstance().getItems(category);
        this.selectedPosition = -1;
        this.showIcons = false;
    }

    private void bindItem(MenuRowHolder holder, int index) {
        MetroObject item = (MetroObject) this.items.get(index);
        // An item with no sub-items is drawn as a header showing only its text; any other item is
        // drawn as a normal row.
        boolean back = (((ItemList) item).getItemCount() == 0);
        if (!back) {
            holder.container.setVisibility(View.VISIBLE);
            holder.headerView.setVisibility(View.GONE);

            holder.nameView.setText(item.getText());
            if (this.showIcons) {
                // The first ImageSpec always exists here, because this branch runs only for items
                // with at least one sub-item. Its width and height become the icon's layout size.
                ImageSpec imageSpec = ((ItemList) item).getItem(0);

                PictureDrawable svgDrawable = SvgParser.loadPicture(context.getResources(), imageSpec.getResourceId()).getPicture();
                Drawable image = ScreenUtil.toDrawable(svgDrawable);
                holder.iconView.setImageDrawable(image);
                holder.iconView.getLayoutParams().width = imageSpec.getWidth();
                holder.iconView.getLayoutParams().height = imageSpec.getHeight();

                PictureDrawable indicatorDrawable = SvgParser.loadPicture(context.getResources(),
                        ResourceIds.getIndicatorIconRawId(context)).getPicture();
                Drawable indicatorImage = ScreenUtil.toDrawable(indicatorDrawable);
                holder.indicatorView.setImageDrawable(indicatorImage);

                holder.selectorView.setBackgroundColor(Color.TRANSPARENT);

                // The item's colour is made opaque: colour 0x336699 gives 0xFF336699. Bits
                // set above the low 24 are ORed into the alpha byte.
                int tint = 0xFF;
                tint = tint << 24;
                tint =  tint | item.getColor();
                holder.iconView.setColorFilter(tint, PorterDuff.Mode.MULTIPLY);

                // In icon mode the indicator image is loaded but then hidden, and the name uses
                // the normal menu text colour.
                holder.indicatorView.setVisibility(View.GONE);
                int color = ColorResources.getMenuListTextNormalColor(context);
                holder.nameView.setTextColor(color);
            }
        } else {
            holder.container.setVisibility(View.GONE);
            holder.headerView.setVisibility(View.VISIBLE);
            holder.headerText.setText(item.getText());
        }
    }

    /**
     * Handles the withdraw result; the result is acted on only when AppConstants.mode is 0.
     */
    void handleWithdrawResult(Object object) {
        boolean isRefresh = false;
        // A String result is an error text shown as a toast; any other non-null result must be a
        // CompanyDeleteRequest.
        if (object != null && 1 != AppConstants.mode) {
            if (AppConstants.mode == 0) {
                if (object instanceof String) {
                    ApplicationContext.showToast((String) object);
                } else {
                    CompanyDeleteRequest result = (CompanyDeleteRequest) object;
                    if (result.isSuccess()) {
                        if (result.getResultCode().equalsIgnoreCase(ResultCodes.successCode)) {
                            ((ApplicationContext) ApplicationContext.getInstance()).stopWorker();
                            AlertHelper.exitApp(true);
                        } else if (result.getResultCode().equalsIgnoreCase(ResultCodes.sessionExpiredCode)) {
                            // With sessions enabled, requestLogin runs and the dialog stays open.
                            // After the login, handleLoginResult repeats the withdrawal because
                            // selectedPosition still points at that menu item.
                            if (SessionManager.getInstance().isEnabled()) {
                                isRefresh = true;
                                requestLogin();
                            }
                        }
                        ApplicationContext.showToast(result.getResultMessage());
                    }
                }
            }
        }
        // Every outcome that does not start a re-login dismisses the dialog and clears the field.
        if (!isRefresh) {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        }
    }

    /**
     * Runs the action for the item code at position. URL items open a view intent, withdraw asks
     * for confirmation, the version item shows versionName, and the group-type item opens a
     * centred SelectionPopupWindow. Unknown codes do nothing but still set busy.
     */
    private void handleMenuItem(int position) {
        if (!this.busy) {
            int menuId = (int)getItemId(position);
            switch (menuId) {
                case -1303379968:
                    Intent GIntent = new Intent();
                    GIntent.setAction(Intent.ACTION_VIEW);
                    // If no activity can handle this URI, the same package id is tried again with
                    // a web address.
                    GIntent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                    try {
                        context.startActivity(GIntent);
                    } catch (ActivityNotFoundException anf) {
                        GIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                        context.startActivity(GIntent);
                    }
                    break;
                case -1322254336:
                    Intent mboardIntent1 = new Intent();
                    mboardIntent1.setAction(Intent.ACTION_VIEW);
                    mboardIntent1.setData(Uri.parse("http://company.example/module/mboard/?categ=562"));
                    context.startActivity(mboardIntent1);
                    break;
                case -1321205760:
                    Intent mboardIntent2 = new Intent();
                    mboardIntent2.setAction(Intent.ACTION_VIEW);
                    mboardIntent2.setData(Uri.parse("http://company.example/module/mboard/?categ=563"));
                    context.startActivity(mboardIntent2);
                    break;
                case -1323302912:
                    Intent npageIntent = new Intent();
                    npageIntent.setAction(Intent.ACTION_VIEW);
                    npageIntent.setData(Uri.parse("http://company.example/module/npage/?categ=787"));
                    context.startActivity(npageIntent);
                    break;
                case -1324351488:
                    Intent mboardIntent3 = new Intent();
                    mboardIntent3.setAction(Intent.ACTION_VIEW);
                    mboardIntent3.setData(Uri.parse("http://company.example/module/mboard/?categ=561"));
                    context.startActivity(mboardIntent3);
                    break;
                case -1319108608:
                    new AlertDialog.Builder(context)
                            .setTitle(StringResources.getWithdrawMenu(context))
                            .setMessage(StringResources.getWithdrawDescription(context))
                            .setPositiveButton(StringResources.getOkButton(context), new WithdrawConfirmListener(this))
                            .setNegativeButton(StringResources.getCancelButton(context), null)
                            .show();
                    break;
                case -1307574272:
                    try {
                        // Flags 0 asks for basic package info only. The version is shown in a
                        // dialog whose single negative button is labelled OK, and a missing
                        // package only prints the stack trace.
                        PackageInfo pInfo = this.context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        new AlertDialog.Builder(context)
                            .setMessage(pInfo.versionName)
                            .setNegativeButton(StringResources.getOkButton(context), null)
                            .show();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case -1306525696:
                    // The popup is kept in MainActivity.currentPopup, where requestSave later
                    // reads the chosen group type.
                    MainActivity.currentPopup = SelectionPopupWindow.create(context, Integer.valueOf(-1306525696));
                    MainActivity.currentPopup.showAtLocation(((MainActivity) context).getWindow().getDecorView().<View>findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
                    MainActivity.currentPopup.setOnDismissListener(dismissListener);
                    break;
                default:
                    break;
            }
            // busy is set after every handled selection, whatever the code, and
            // MenuBusyResetRunnable is posted to run 500 ms later on a Handler bound to the
            // calling thread's looper.
            this.busy = true;
            new Handler().postDelayed(new MenuBusyResetRunnable(this), 500L);
        }
    }

    /**
     * Switches the open dialog's text to the login message while a re-login is running.
     * progressDialog must be non-null when this is called.
     */
    final void updateProgress(Object arg) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.setMessage(StringResources.getLoginProgressMessage(context));
        }
    }

    final void handleLoginResult(Object arg) {
        // The dialog is dismissed before the outcome is checked, so a repeated action starts
        // without it.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        if (arg != null) {
            if (arg instanceof String) {
                ApplicationContext.showToast((String) arg);
                return;
            }
            ManagerAuthenticationRequest response = (ManagerAuthenticationRequest) arg;
            if (!response.isSuccess()) {
                return;
            }
            if (response.getResultCode().equalsIgnoreCase(ResultCodes.successCode)) {
                // selectedPosition still names the menu item whose request met the expired
                // session, so its code decides whether withdraw or group-type save is sent again.
                // Any other code does nothing.
                switch ((int) getItemId(this.selectedPosition)) {
                    case -1319108608:
                        requestWithdraw();
                        break;
                    case -1306525696:
                        requestSave();
                        break;
                }

            } else {
                ApplicationContext.showToast(response.getResultMessage());
            }
        }
    }
    /**
     * Handles the group-type change; the result is acted on only when AppConstants.mode is 0.
     */
    final void handleGroupTypeResult(Object arg) {
        // A String result is shown as a toast; any other non-null result must be a
        // CompanyModifyRequest.
        boolean isRefresh = false;
        if (arg != null && 1 != AppConstants.mode) {
            if (AppConstants.mode == 0) {
                if (arg instanceof String) {
                    ApplicationContext.showToast((String) arg);
                } else {
                    CompanyModifyRequest result = (CompanyModifyRequest) arg;
                    if (result.isSuccess()) {
                        if (result.getResultCode().equalsIgnoreCase(ResultCodes.successCode)) {
                            // On success, the returned OrganizationInfo's code is stored as the
                            // group type in LoginPreferences, and a broadcast with the ui-change
                            // action is sent for its receivers.
                            OrganizationInfo info = (OrganizationInfo) result.getParam();
                            LoginPreferences.getInstance().setGroupType(info.getCode());
                            context.sendBroadcast(new Intent("com.alnedor.metro.ui.change"));
                        } else if (result.getResultCode().equalsIgnoreCase(ResultCodes.sessionExpiredCode)) {
                            // With sessions enabled, a login is started and the dialog is kept
                            // open. The later login result repeats requestSave for the remembered
                            // position.
                            if (SessionManager.getInstance().isEnabled()) {
                                isRefresh = true;
                                requestLogin();
                            }
                        }
                        ApplicationContext.showToast(result.getResultMessage());
                    }
                }
            }
        }
        // Every outcome that does not start a re-login dismisses the dialog and clears the field.
        if (!isRefresh) {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        }
    }

    /**
     * handleMenuItem sets this after each action, and no selection is acted on while it is true.
     */
    boolean busy = false;

    public void select(int position) {
        // Passing null as the view also clears any AdapterView stored earlier.
        selectPosition(null, position);
    }

    public void selectPosition(AdapterView view, int position) {
        parent = view;
        // The position is stored before handleMenuItem checks busy, so even a selection that busy
        // ignores replaces selectedPosition.
        selectedPosition = position;
        if (this.parent != null) this.parent.setEnabled(true);
        handleMenuItem(selectedPosition);
    }

    /**
     * The icon setting affects only rows bound after this call, because this method does not
     * notify the adapter.
     */
    public void setIconMode(AdapterView parent, boolean showIcons) {
        this.parent = parent;
        if (this.parent != null) this.parent.setEnabled(true);
        this.showIcons = showIcons;
    }

    /**
     * Picks a queue code from the finished request's class and enqueues the request again, passing
     * it as both object arguments. A request of any other type is still enqueued, with code 0.
     */
    @Override
    public void onResult(Object obj) {
        int code = 0;
        if (obj instanceof CompanyDeleteRequest) {
            code = -252706796;
        } else if (obj instanceof CompanyModifyRequest) {
            code = -252706797;
        } else if (obj instanceof ManagerAuthenticationRequest) {
            code = -252706815;
        }
        QueueItem item = new QueueItem(code, obj, obj);
        ((ApplicationContext) ApplicationContext.getInstance()).getServiceManager().enqueue(item);
    }

    /**
     * Posts message 80 carrying the request, then enqueues it with this adapter as listener. All
     * three request methods use the same queue code; onResult later tells the request types apart
     * by class.
     */
    void requestWithdraw() {
        CompanyDeleteRequest request = new CompanyDeleteRequest();
        request.setHandler(handler);

        Message msg = handler.obtainMessage();
        msg.what = 80;
        msg.obj = request;
        handler.sendMessage(msg);

        QueueItem item = new QueueItem(-268435456L, this, request);
        ((ApplicationContext) ApplicationContext.getInstance()).getServiceManager().enqueue(item);
    }

    /**
     * Posts message 17 with no payload, then enqueues the authentication request. No dialog is
     * created here, so the open dialog the result handler kept is the one whose text changes.
     */
    void requestLogin() {
        ManagerAuthenticationRequest request = new ManagerAuthenticationRequest();
        request.setHandler(handler);

        Message msg = handler.obtainMessage();
        msg.what = 17;
        handler.sendMessage(msg);

        QueueItem item = new QueueItem(-268435456L, this, request);
        ((ApplicationContext) ApplicationContext.getInstance()).getServiceManager().enqueue(item);
    }

    /**
     * The group type comes from the popup that handleMenuItem opened, so MainActivity.currentPopup
     * must be a SelectionPopupWindow when this runs. Message 64 is posted before the modify
     * request is enqueued.
     */
    void requestSave() {
        String groupType = ((SelectionPopupWindow)MainActivity.currentPopup).getSelectedValue();
        CompanyModifyRequest request = new CompanyModifyRequest(groupType);
        request.setHandler(handler);

        Message message = handler.obtainMessage();
        message.what = 64;
        handler.sendMessage(message);

        QueueItem item = new QueueItem(-268435456L, this, request);
        ((ApplicationContext) ApplicationContext.getInstance()).getServiceManager().enqueue(item);
    }

    @Override
    public int getCount() {
        // A null item list gives an empty menu.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The item's code is the id, and handleMenuItem switches on it. A negative position, such
        // as the initial -1, or a null list gives 0.
        long itemId = 0;
        if (position >= 0 && this.items != null) {
            MetroObject item = (MetroObject) this.items.get(position);
            itemId = item.getCode();
        }
        return itemId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // New rows come from RuntimeLayout for this adapter's category, while a recycled
        // convertView is rebound in place.
        if (convertView == null) {
            view = RuntimeLayout.createMenuRow(context, this.category);
        } else {
            view = convertView;
        }
        // A new view gets its MenuRowHolder tag from createMenuRow; a reused view must
        // carry the same tag.
        MenuRowHolder vholder = (MenuRowHolder) view.getTag();
        bindItem(vholder, position);
        return view;
    }
}
