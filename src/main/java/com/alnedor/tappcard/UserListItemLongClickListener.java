package com.alnedor.tappcard;

import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alnedor.support.ColorResources;
import com.alnedor.support.ScaledDimens;
import com.alnedor.support.StringResources;
import com.alnedor.support.ViewBackgrounds;

/**
 * A long press on any user row flips the screen between management and monitoring mode. The
 * adapter switches its view type and is invalidated so its rows are rebuilt, and the header,
 * divider and list background change to suit the new mode. Message 7 is then posted to the
 * activity's handler with the list view and the row count. Returning true consumes the press.
 */
class UserListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final UserManagementActivity activity;

    UserListItemLongClickListener(UserManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {

        ApplicationContext.logTrace("UserManagementActivity", "list Item long click" + position);
        if (activity.adapter != null) {
            activity.adapter.switchViewType();
            activity.adapter.setAnimating(true);
            activity.adapter.notifyDataSetInvalidated();
        }

        // Management is checked first and only one branch runs; if the activity is in neither
        // mode, the styling stays unchanged while the adapter has still switched.
        if (activity.isUserManagementMode()) {
            activity.setUserMonitoringMode();
            activity.headerText.setText(StringResources.getUserStatusMonitoringTitle(activity.activityContext));
            // Monitoring uses a solid divider in the separator colour with a rounded stroked
            // background. Management uses the dashed-line drawable with a plain stroked
            // background. Both use the input block border as the divider height and stroke width.
            activity.listView.setDivider(new ColorDrawable(ColorResources.getListItemSeparatorColor(activity.activityContext)));
            activity.listView.setDividerHeight(ScaledDimens.getInstance().getInputBlockBorder());
            ViewBackgrounds.applyRoundedStrokeBackground(activity.listView, ColorResources.getListItemSeparatorColor(activity.activityContext), ScaledDimens.getInstance().getInputBlockBorder(), 0, ColorResources.getListBgColor(activity.activityContext));
        } else if (activity.isUserMonitoringMode()) {
            activity.setUserManagementMode();
            activity.headerText.setText(StringResources.getUserManagementTitle(activity.activityContext));
            activity.listView.setDivider(activity.activityContext.getResources().getDrawable(R.drawable.list_item_dashed_line));
            activity.listView.setDividerHeight(ScaledDimens.getInstance().getInputBlockBorder());
            ViewBackgrounds.applyStrokedBackground(activity.listView, ColorResources.getListItemSeparatorColor(activity.activityContext), ScaledDimens.getInstance().getInputBlockBorder(), ColorResources.getListBgColor(activity.activityContext));
        }

        Message msg = activity.handler.obtainMessage();
        msg.what = 7;
        msg.obj = activity.listView;
        // arg1 carries the adapter's row count, or 0 when there is no adapter.
        msg.arg1 = activity.adapter != null ? activity.adapter.getCount() : 0;
        activity.handler.sendMessage(msg);

        return true;
    }
}
