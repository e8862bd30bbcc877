/*
 * Handles the selection popup's two buttons, told apart by view id: 0 cancels and 1 confirms.
 */
package com.alnedor.tappcard;

import android.content.Context;
import android.view.View;

import com.alnedor.model.OrganizationInfo;
import com.alnedor.support.StringResources;

class PopupButtonClickListener implements View.OnClickListener {

    final SelectionPopupWindow popup;
    private final Context context;

    PopupButtonClickListener(SelectionPopupWindow parentPopup, Context popupContext) {
        popup = parentPopup;
        context = popupContext;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 0:
                popup.resultCode = 0;
                popup.startExitAnimation(null);
                break;
            case 1:
                // Confirm needs a selected row. At position -1 a warning toast appears and the
                // popup stays open.
                int pos = ((OptionListAdapter) popup.listView.getAdapter()).getSelectedPosition();
                if (pos >= 0) {
                    Object selectedValue = ((OptionListAdapter) popup.listView.getAdapter()).getSelectedItem();
                    // The list shows names, so the chosen name is turned into a type code through
                    // OrganizationInfo before it becomes selectedValue.
                    popup.selectedValue = OrganizationInfo.resolveTypeCode(popup.context, (String) selectedValue);
                    // resultCode is set before the animation starts, so isConfirmed is already
                    // true when the dismiss listener runs.
                    popup.resultCode = 1;
                    popup.startExitAnimation(null);
                } else {
                    ApplicationContext.showToast(StringResources.getGroupTypeWarning(context));
                }
                break;
        }
    }
}
