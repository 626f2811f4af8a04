/*
 * Assigns the TextViews of BottomPopupDialog's layout to its fields and wires the two buttons to
 * its click methods; unbind undoes both. This is the Unbinder that ButterKnife.bind returns in
 * onCreateView. The constructor looks up each id in the given root view and fails through Utils if
 * a view is missing or has the wrong type. Click listeners are debounced, so taps in quick
 * succession do not all reach the dialog.
 */
package com.ll.melbelix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ll.freereader2.R;

public class BottomPopupDialog_ViewBinding implements Unbinder {
    private BottomPopupDialog target;

    /**
     * Kept so that unbind can remove the listeners set here, not just clear the dialog's fields.
     */
    private View negativeView;
    private View positiveView;

    @UiThread
    public BottomPopupDialog_ViewBinding(final BottomPopupDialog target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.popup_title, "field 'mTvTitle'", TextView.class);
        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.popup_message, "field 'mTvMessage'", TextView.class);

        // One lookup serves both the field and the click method, so a missing id fails once, with
        // a message naming both.
        View view = Utils.findRequiredView(source, R.id.popup_negative, "field 'mTvNegative' and method 'onNegativeClicked'");
        target.mTvNegative = Utils.castView(view, R.id.popup_negative, "field 'mTvNegative'", TextView.class);
        negativeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNegativeClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.popup_positive, "field 'mTvPositive' and method 'onPositiveClicked'");
        target.mTvPositive = Utils.castView(view, R.id.popup_positive, "field 'mTvPositive'", TextView.class);
        positiveView = view;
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
        BottomPopupDialog target = this.target;
        // target doubles as the bound flag. A second unbind finds it null and throws, so each bind
        // may be unbound only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvTitle = null;
        target.mTvMessage = null;
        target.mTvNegative = null;
        target.mTvPositive = null;

        negativeView.setOnClickListener(null);
        negativeView = null;
        positiveView.setOnClickListener(null);
        positiveView = null;
    }
}
