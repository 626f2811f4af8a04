package com.ll.melbelix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ll.freereader2.R;

public class NewUserGiftDialog_ViewBinding implements Unbinder {
    private NewUserGiftDialog target;

    private View okView;

    @UiThread
    public NewUserGiftDialog_ViewBinding(NewUserGiftDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewUserGiftDialog_ViewBinding(final NewUserGiftDialog target, View source) {
        this.target = target;

        target.mGiftFishCoin = Utils.findRequiredViewAsType(source, R.id.dialog_new_user_gift_fish_coin_text, "field 'mGiftFishCoin'", TextView.class);
        target.mGiftFishJuan = Utils.findRequiredViewAsType(source, R.id.dialog_new_user_gift_fish_juan_text, "field 'mGiftFishJuan'", TextView.class);
        target.mGiftFishRmb = Utils.findRequiredViewAsType(source, R.id.dialog_new_user_gift_rmb_text, "field 'mGiftFishRmb'", TextView.class);
        target.mGiftFishGift = Utils.findRequiredViewAsType(source, R.id.dialog_new_user_gift_text, "field 'mGiftFishGift'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.dialog_new_user_gift_btn_tv, "field 'mOkTv' and method 'onClick'");
        target.mOkTv = Utils.castView(view, R.id.dialog_new_user_gift_btn_tv, "field 'mOkTv'", TextView.class);
        this.okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.dialog_new_user_gift_content_text, "field 'mContentTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewUserGiftDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mGiftFishCoin = null;
        target.mGiftFishJuan = null;
        target.mGiftFishRmb = null;
        target.mGiftFishGift = null;
        target.mOkTv = null;
        target.mContentTv = null;

        okView.setOnClickListener(null);
        okView = null;
    }
}
