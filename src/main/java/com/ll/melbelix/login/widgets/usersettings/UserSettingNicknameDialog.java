/*
 * Lets the user edit a nickname in a text field prefilled with the current value; the positive
 * button reports the text only if it is non-empty, and both buttons close the dialog.
 */
package com.ll.melbelix.login.widgets.usersettings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ll.freereader2.R;

public class UserSettingNicknameDialog extends UserSettingBaseDialog<String, String> {
    @BindView(R.id.user_settings_nickname_dialog_edittext)
    EditText editText;
    private Unbinder unbinder2;

    public static UserSettingNicknameDialog newInstance() {
        final Bundle args = new Bundle();
        final UserSettingNicknameDialog fragment = new UserSettingNicknameDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.user_settings_negative)
    public void onNegativeClicked() {
        dismiss();
    }

    @OnClick(R.id.user_settings_positive)
    public void onPositiveClicked() {
        String newValue = editText.getText().toString();
        // An empty field sends nothing, so a blank nickname never reaches the listener.
        if (!TextUtils.isEmpty(newValue)) {
            notifyValueChanged(newValue);
        }
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refilled on every start, so text typed before the dialog was stopped is replaced with
        // the stored value.
        editText.setText(getCurrentValue());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.widget_user_settings_nickname_dialog;
    }

}
