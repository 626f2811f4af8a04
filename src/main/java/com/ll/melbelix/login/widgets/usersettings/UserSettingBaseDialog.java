/*
 * Base class for bottom-anchored setting dialogs that report a change as a dialog type, the
 * previous value and the new value through one listener. Callers set the type, the current value
 * and the listener before showing; subclasses supply a layout, call notifyValueChanged and then
 * dismiss. The view is bound with ButterKnife in onCreateView, and the Rx subscriptions that
 * subclasses add are kept in one CompositeDisposable. onDestroy releases both the bindings and the
 * subscriptions.
 */
package com.ll.melbelix.login.widgets.usersettings;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ll.freereader2.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class UserSettingBaseDialog<NEW_VALUE, OLD_VALUE> extends DialogFragment {
    protected OnValueChangedListener<NEW_VALUE, OLD_VALUE> listener;
    private OLD_VALUE currentValue;
    private CompositeDisposable disposables;
    private Unbinder unbinder;

    /**
     * Stays -1 unless setDialogType is called; the factory methods assign 1, 2 and 4.
     */
    private int dialogType = -1;

    public OLD_VALUE getCurrentValue() {
        return currentValue;
    }

    protected void addDisposable(Disposable disposable) {
        // Created lazily, and created again if a subscription is added after onDestroy has set it
        // to null.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }


    public void showDialog(FragmentManager manager) {
        if (manager == null) {
            return;
        }
        // Any exception from show, such as one thrown after the host's state is saved, is
        // swallowed, and the dialog is simply not shown.
        try {
            show(manager, "UserSettingDialog");
        } catch (Exception e) {

        }

    }

    public void setOnValueChangedListener(OnValueChangedListener<NEW_VALUE, OLD_VALUE> listener) {
        this.listener = listener;
    }

    protected void notifyValueChanged(NEW_VALUE newValue) {
        if (listener != null) {
            listener.onValueChanged(getDialogType(), getCurrentValue(), newValue);
        }
    }

    public void setCurrentValue(OLD_VALUE currentValue) {
        this.currentValue = currentValue;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    @Override
    public void dismiss() {
        try {
            // Allowing state loss lets dismissal go ahead after onSaveInstanceState; any other
            // exceptions are ignored.
            super.dismissAllowingStateLoss();
        } catch (Exception ignored) {

        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.UserSettingDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, true);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Views are unbound and pending subscriptions cleared before the fragment is destroyed, so
        // late results no longer reach the dialog.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start and resets the window to full width, content height and bottom
        // gravity each time; getDialog must be non-null here.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        // A tap outside the dialog does not close it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    public abstract int getLayoutResId();

    public int getDialogType() {
        return dialogType;
    }


    public interface OnValueChangedListener<N, O> {
        void onValueChanged(int dialogType, @Nullable O oldValue, @Nullable N newValue);
    }
}
