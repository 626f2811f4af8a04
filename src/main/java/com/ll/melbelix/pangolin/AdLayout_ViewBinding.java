/*
 * Connects AdLayout's view fields to the views in a source hierarchy and wires the close and
 * welfare views to their click methods, then undoes all of it on unbind. Binding fails at once
 * when a required id is missing or has the wrong type, with a message naming the field. After
 * unbind the target's fields are null, and a second unbind throws IllegalStateException.
 */
package com.ll.melbelix.pangolin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ll.freereader2.R;

public class AdLayout_ViewBinding implements Unbinder {
    private AdLayout target;

    /**
     * Kept so that unbind can remove the listeners set on these three views.
     */
    private View closeView;
    private View welfareButtonView;
    private View welfarePromptView;

    @UiThread
    public AdLayout_ViewBinding(AdLayout target) {
        // With a single argument, the target view is also the hierarchy that is searched.
        this(target, target);
    }

    @UiThread
    public AdLayout_ViewBinding(final AdLayout target, View source) {
        this.target = target;

        // ad_main_layout is bound without a listener here, because AdLayout sets its own click and
        // touch listeners on it.
        target.mMainAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_main_layout, "field 'mMainAdLayout'", ConstraintLayout.class);
        target.mIvAdImg = Utils.findRequiredViewAsType(source, R.id.ad_image, "field 'mIvAdImg'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.ad_title, "field 'mTvTitle'", TextView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.ad_desc, "field 'mTvDesc'", TextView.class);
        target.mTvGoto = Utils.findRequiredViewAsType(source, R.id.ad_goto, "field 'mTvGoto'", TextView.class);
        target.mTvProvider = Utils.findRequiredViewAsType(source, R.id.ad_provider, "field 'mTvProvider'", TextView.class);
        // The close view is found once and then cast, so it serves both as the mIvClose field and
        // as the click source.
        View view = Utils.findRequiredView(source, R.id.ad_close, "field 'mIvClose' and method 'onAdCloseClick'");
        target.mIvClose = Utils.castView(view, R.id.ad_close, "field 'mIvClose'", ImageView.class);
        closeView = view;
        // The debouncing listener ignores repeat clicks that arrive before it re-enables itself on
        // the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAdCloseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ad_btn_welfare, "field 'mBtnWelfare' and method 'onConsumeCouponClick'");
        target.mBtnWelfare = Utils.castView(view, R.id.ad_btn_welfare, "field 'mBtnWelfare'", TextView.class);
        welfareButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConsumeCouponClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ad_welfare_prompt, "field 'mTvPromptWelfare' and method 'onPromptWelfareClick'");
        target.mTvPromptWelfare = Utils.castView(view, R.id.ad_welfare_prompt, "field 'mTvPromptWelfare'", TextView.class);
        welfarePromptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPromptWelfareClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AdLayout target = this.target;
        // Clearing target first makes a second call fail here instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMainAdLayout = null;
        target.mIvAdImg = null;
        target.mTvTitle = null;
        target.mTvDesc = null;
        target.mTvGoto = null;
        target.mTvProvider = null;
        target.mIvClose = null;
        target.mBtnWelfare = null;
        target.mTvPromptWelfare = null;

        // Removing the listeners drops their captured references to the target.
        closeView.setOnClickListener(null);
        closeView = null;
        welfareButtonView.setOnClickListener(null);
        welfareButtonView = null;
        welfarePromptView.setOnClickListener(null);
        welfarePromptView = null;
    }
}
