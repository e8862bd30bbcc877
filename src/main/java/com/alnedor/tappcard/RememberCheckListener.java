/*
 * Keeps the auto-login preference in step with the checkbox. Unchecking clears the stored ID and
 * password and empties both form fields, and on any click the new checked state is saved.
 */
package com.alnedor.tappcard;

import android.view.View;
import android.widget.CheckBox;
import com.alnedor.support.LoginPreferences;

class RememberCheckListener implements View.OnClickListener {
    final NfcLoginPopupWindow owner;


    RememberCheckListener(NfcLoginPopupWindow window) {
        owner = window;
    }


    @Override
    public void onClick(View view) {
        CheckBox checkBox;

        // Clicks from views that are not CheckBoxes are ignored.
        if (CheckBox.class.isInstance(view)) {
            checkBox = (CheckBox) view;
            if (!checkBox.isChecked()) {
                LoginPreferences.getInstance().setLoginId("");
                LoginPreferences.getInstance().setLoginPasswd("");
                // The fields are reloaded from the just-cleared preferences, so they show whatever
                // the store now returns for each.
                owner.inputFields[0].setText(LoginPreferences.getInstance().getLoginId());
                owner.inputFields[1].setText(LoginPreferences.getInstance().getLoginPasswd());
            }
            // Runs after the clearing step and saves the state the user has just chosen.
            LoginPreferences.getInstance().setAutoLogin(checkBox.isChecked());
        }
    }
}
