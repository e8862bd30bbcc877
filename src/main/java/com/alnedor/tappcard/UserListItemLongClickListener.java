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
 * A long press toggles the list between management and monitoring mode. The title, divider and
 * border are restyled to match the new mode.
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
        // Editing is switched on and the selection cleared before the mode changes.
        // notifyDataSetInvalidated makes every row rebind.
        if (activity.userAdapter != null) {
            activity.userAdapter.resetSelection();
            activity.userAdapter.setEditing(true);
            activity.userAdapter.notifyDataSetInvalidated();
        }

        // Only these two modes toggle. In any other mode the styling is left alone, but message 7
        // is still sent.
        if (activity.isManagementMode()) {
            activity.enterMonitoringMode();
            activity.titleView.setText(StringResources.getUserStatusMonitoringTitle(activity.context));
            activity.userListView.setDivider(new ColorDrawable(ColorResources.getListItemSeparatorColor(activity.context)));
            activity.userListView.setDividerHeight(ScaledDimens.getInstance().getInputBlockBorder());
            ViewBackgrounds.applyRoundedStrokeBackground(activity.userListView, ColorResources.getListItemSeparatorColor(activity.context), ScaledDimens.getInstance().getInputBlockBorder(), 0, ColorResources.getListBgColor(activity.context));
        } else if (activity.isMonitoringMode()) {
            activity.enterManagementMode();
            activity.titleView.setText(StringResources.getUserManagementTitle(activity.context));
            activity.userListView.setDivider(activity.context.getResources().getDrawable(R.drawable.list_item_dashed_line));
            activity.userListView.setDividerHeight(ScaledDimens.getInstance().getInputBlockBorder());
            ViewBackgrounds.applyStrokedBackground(activity.userListView, ColorResources.getListItemSeparatorColor(activity.context), ScaledDimens.getInstance().getInputBlockBorder(), ColorResources.getListBgColor(activity.context));
        }

        // Message 7 carries the list view and the current row count, or 0 when there is no
        // adapter.
        Message msg = activity.handler.obtainMessage();
        msg.what = 7;
        msg.obj = activity.userListView;
        msg.arg1 = activity.userAdapter != null ? activity.userAdapter.getCount() : 0;
        activity.handler.sendMessage(msg);

        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
