/*
 * Offers two gender labels and reports the tapped row as Gender.fromValue(position + 1), so the
 * first row sends 1 and the second sends 2; every tap closes the dialog.
 */
package com.ll.melbelix.login.widgets.usersettings;

import com.ll.melbelix.login.entity.Gender;
import com.ll.freereader2.R;

public class GenderSettingDialog extends AbstractUserSettingsListDialog<Gender, Gender> {

    @Override
    public String[] getOptions() {
        return new String[]{
                getString(R.string.user_settings_gender_male),
                getString(R.string.user_settings_gender_female)
        };
    }

    @Override
    public void onOptionSelected(int position, String[] optionLabels) {
        // A position outside the array is not reported, but the dialog still closes.
        if (position < optionLabels.length) {
            notifyValueChanged(Gender.fromValue(position + 1));
        }
        dismiss();
    }
}
