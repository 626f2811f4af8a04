/*
 * Connects a UserSettingNicknameDialog to its layout. It finds the text field and the negative and
 * positive buttons, stores the field in the dialog, and routes the two buttons to
 * onNegativeClicked and onPositiveClicked. unbind clears the field and both listeners. The layout
 * must contain all three ids or construction throws, and unbind may run only once.
 */
package com.ll.melbelix.login.widgets.usersettings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ll.freereader2.R;

public class UserSettingNicknameDialog_ViewBinding implements Unbinder {
    private UserSettingNicknameDialog target;

    private View cancelView;
    private View positiveView;

    @UiThread
    public UserSettingNicknameDialog_ViewBinding(final UserSettingNicknameDialog target, View source) {
        this.target = target;

        target.editText = Utils.findRequiredViewAsType(source, R.id.user_settings_nickname_dialog_edittext, "field 'editText'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.user_settings_negative, "method 'onNegativeClicked'");
        cancelView = view;
        // Debounced so that a quick double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNegativeClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_settings_positive, "method 'onPositiveClicked'");
        positiveView = view;
        // Positive clicks pass through the same debounce, so a double tap cannot report the
        // nickname twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPositiveClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserSettingNicknameDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;

        // The listeners are detached so the buttons no longer hold a reference to the dialog after
        // unbinding.
        cancelView.setOnClickListener(null);
        cancelView = null;
        positiveView.setOnClickListener(null);
        positiveView = null;
    }
}
