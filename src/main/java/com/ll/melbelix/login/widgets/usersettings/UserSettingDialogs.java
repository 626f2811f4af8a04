/*
 * Factory methods that build each user-setting dialog already set up with a type number, the
 * current value and the change listener. The types are 1 for nickname, 2 for gender, 3 for
 * birthday and 4 for options. The birthday picker is not a UserSettingBaseDialog, so its date
 * callback reports type 3 directly through the same listener interface.
 */
package com.ll.melbelix.login.widgets.usersettings;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.ll.melbelix.login.entity.Gender;
import com.ll.melbelix.widget.common.picker.BasePickerDialog;
import com.ll.melbelix.widget.common.picker.WheelDatePickerDialog;
import com.ll.freereader2.R;

import java.util.Calendar;
import java.util.Locale;

public class UserSettingDialogs {

    public static UserSettingBaseDialog<Gender, Gender> createGenderDialog(@Nullable Gender currentGender,
                                                                           @Nullable UserSettingBaseDialog.OnValueChangedListener<Gender, Gender> listener) {
        UserSettingBaseDialog<Gender, Gender> dialog = new GenderSettingDialog();
        dialog.setDialogType(2);
        dialog.setCurrentValue(currentGender);
        dialog.setOnValueChangedListener(listener);
        return dialog;
    }

    public static UserSettingBaseDialog<Pair<Integer, String>, Integer> createOptionsDialog(@Nullable Integer currentOptionId,
                                                                                            @Nullable UserSettingBaseDialog.OnValueChangedListener<Pair<Integer, String>, Integer> listener) {
        UserSettingBaseDialog<Pair<Integer, String>, Integer> dialog = new AsyncOptionsSettingDialog();
        // The listener receives the old id and an (id, label) pair as the new value.
        dialog.setDialogType(4);
        dialog.setCurrentValue(currentOptionId);
        dialog.setOnValueChangedListener(listener);

        return dialog;
    }

    public static UserSettingBaseDialog<String, String> createNicknameDialog(@Nullable String currentNickname,
                                                                             @Nullable UserSettingBaseDialog.OnValueChangedListener<String, String> listener) {
        // Created through newInstance so that the fragment carries an arguments Bundle.
        UserSettingBaseDialog<String, String> dialog = UserSettingNicknameDialog.newInstance();
        dialog.setDialogType(1);
        dialog.setCurrentValue(currentNickname);
        dialog.setOnValueChangedListener(listener);
        return dialog;
    }

    public static WheelDatePickerDialog createBirthdayDialog(@NonNull Activity activity,
                                                             @Nullable String currentDate,
                                                             @Nullable UserSettingBaseDialog.OnValueChangedListener<String, String> listener) {
        WheelDatePickerDialog dialog = new WheelDatePickerDialog(activity);
        dialog.setLabel(null, null, null);
        dialog.setTopLineVisible(false);
        ((BasePickerDialog) dialog).setTitleText(activity.getText(R.string.user_settings_dialog_birthday_title));
        dialog.setCycleDisable(false);
        dialog.setResetWhileWheel(false);

        // The earliest selectable year, month and day are 1930, 1, 1.
        dialog.setRangeStart(1930, 1, 1);
        // Parse "year-month-day"; on any failure fall back to January 1st halfway between 1930 and now
        try {
            // A null date throws here and a string with fewer than three parts throws on indexing;
            // both reach the fallback, as do non-numeric parts.
            String[] split = currentDate.split("-");
            int year = Integer.parseInt(split[0]);
            int month = Integer.parseInt(split[1]);
            int day = Integer.parseInt(split[2]);
            // A month of 13 or a day of 0 is rejected here, which also sends the value to the
            // fallback.
            if (day < 1 || day > 31 || month < 1 || month > 12 || year < 1) {
                throw new IllegalArgumentException("wrong date format!");
            }
            dialog.setSelectedItem(year, month, day);
        } catch (Throwable e) {
            Calendar cal = Calendar.getInstance();
            // Integer division: 81 years after 1930 selects 1930 + 40 = 1970.
            dialog.setSelectedItem(1930 + (cal.get(Calendar.YEAR) - 1930) / 2, 1, 1);
        }


        // The listener and the original date string are captured, so the listener's old value is
        // the unparsed input even when the fallback was shown.
        dialog.setOnDatePickListener((year, month, day) -> notifyBirthdaySelected(listener, currentDate, year, month, day));
        return dialog;
    }

    private static void notifyBirthdaySelected(@Nullable UserSettingBaseDialog.OnValueChangedListener listener,
                                               @Nullable String currentDate,
                                               String year,
                                               String month,
                                               String day) {
        if (listener != null) {
            // Type 3 is passed by hand because there is no base dialog to supply getDialogType;
            // the three parts are joined in the year-month-day shape that the parser above
            // accepts.
            listener.onValueChanged(3,
                    currentDate,
                    String.format(Locale.getDefault(), "%s-%s-%s", year, month, day));
        }
    }

}
