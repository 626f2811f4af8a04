/*
 * A bottom-sheet confirmation popup: chained setters collect a title, a message and up to two
 * button labels with click listeners, and onCreateView applies them to the views when it inflates
 * the layout. ButterKnife binds the views, and the binding routes button taps to onPositiveClicked
 * and onNegativeClicked, each of which calls its listener or, when none was given, dismisses the
 * popup. Setters must run before the view is created, because onCreateView reads the stored fields
 * once and later changes never reach the views. onDestroyView unbinds and drops an inflated view,
 * so a later show starts fresh.
 */
package com.ll.melbelix.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ll.freereader2.R;

public class BottomPopupDialog extends BottomSheetDialogFragment {
    @BindView(R.id.popup_title)
    TextView mTvTitle;
    @BindView(R.id.popup_message)
    TextView mTvMessage;
    @BindView(R.id.popup_positive)
    TextView mTvPositive;
    @BindView(R.id.popup_negative)
    TextView mTvNegative;

    /**
     * These stay null until a setter runs. A null title or message leaves the layout's own text,
     * while a null button text hides that button.
     */
    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DismissListener dismissListener;
    private Unbinder unbinder;
    private View rootView;

    public interface DismissListener {
        void onDismiss(BottomPopupDialog popupDialog);
    }

    public BottomPopupDialog setTitleText(@Nullable CharSequence title) {
        this.title = title;
        return this;
    }

    public BottomPopupDialog setMessage(@Nullable CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * Null text hides the button in onCreateView. A null listener keeps the button visible, but a
     * tap then only dismisses the popup.
     */
    public BottomPopupDialog setPositiveButton(CharSequence positiveText,
            DialogInterface.OnClickListener listener) {
        this.positiveText = positiveText;
        this.positiveListener = listener;
        return this;
    }

    public BottomPopupDialog setNegativeButton(CharSequence negativeText,
            DialogInterface.OnClickListener listener) {
        this.negativeText = negativeText;
        this.negativeListener = listener;
        return this;
    }

    /**
     * Invoked from onDismiss after the base fragment has handled the dismissal, with this popup as
     * the argument.
     */
    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Takes effect only if called before the view is created. Once onCreateView has inflated its
     * own layout, this field holds that view until onDestroyView clears it.
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public void dismiss() {
        // Dismissing with state loss avoids the exception a normal dismiss throws after the host
        // has saved its state. The isAdded check turns a call on an unattached popup into a no-op.
        if (this.isAdded()) {
            super.dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // A view passed in through setRootView is returned unchanged. Binding and text setup
        // therefore happen only when the layout is inflated here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_bottom_popup, container, true);
            unbinder = ButterKnife.bind(this, rootView);
            if (title != null) {
                mTvTitle.setText(title);
            }
            if (message != null) {
                mTvMessage.setText(message);
            }
            if (positiveText != null) {
                mTvPositive.setText(positiveText);
            } else {
                mTvPositive.setVisibility(View.GONE);
            }
            if (negativeText != null) {
                mTvNegative.setText(negativeText);
            } else {
                mTvNegative.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder stays null when onCreateView reused a supplied root view, because nothing was
        // bound in that case. An inflated view is dropped, so showing again inflates and binds
        // anew.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
            rootView = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    @OnClick(R.id.popup_negative)
    public void onNegativeClicked() {
        if (negativeListener != null) {
            // The listener gets the underlying Dialog and BUTTON_NEGATIVE. This branch does not
            // dismiss, so closing the popup is up to the listener.
            negativeListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
        } else {
            dismiss();
        }
    }

    @OnClick(R.id.popup_positive)
    public void onPositiveClicked() {
        if (positiveListener != null) {
            // As with the negative button, supplying a listener means the popup stays open unless
            // that listener dismisses it.
            positiveListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
        } else {
            dismiss();
        }
    }
}
