/*
 * Assigns FishCoinRuleDialog's confirm button and title TextViews from a view tree and routes
 * debounced taps on the button to the dialog's onClick(View). By default the tree is the dialog
 * window's decor view. unbind clears the fields and the click listener, and it throws if called a
 * second time.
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

public class FishCoinRuleDialog_ViewBinding implements Unbinder {
    private FishCoinRuleDialog target;

    /**
     * Held only so that unbind can remove the click listener set here.
     */
    private View confirmView;

    @UiThread
    public FishCoinRuleDialog_ViewBinding(FishCoinRuleDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FishCoinRuleDialog_ViewBinding(final FishCoinRuleDialog target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.fish_coin_rule_confirm_tv, "field 'mConfirmTv' and method 'onClick'");
        target.mConfirmTv = Utils.castView(view, R.id.fish_coin_rule_confirm_tv, "field 'mConfirmTv'", TextView.class);
        this.confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.fish_coin_rule_title, "field 'mTitleTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target marks a binding that was already cleared; the dialog avoids a second call
        // by nulling its Unbinder.
        FishCoinRuleDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mConfirmTv = null;
        target.mTitleTv = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
