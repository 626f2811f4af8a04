/*
 * Base for the container holders: onBind runs the one-time initBind before the first bindView, and
 * RxJava subscriptions added through addDisposable are cleared when the view leaves the window.
 */
package com.ll.melbelix.modulation.view.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.support.annotation.Nullable;
import android.view.View;

import com.ll.melbelix.modulation.protocol.base.TemplateBase;
import com.ll.melbelix.ui.base.adapter.BaseItemHolder;
import com.melbelix.utils.LogUtils;

public abstract class ContainerBase extends BaseItemHolder<TemplateBase> {
    protected boolean firstBind = true;
    protected CompositeDisposable compositeDisposable;

    protected void addDisposable(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    @Nullable
    public abstract TemplateBase getTemplate();

    /**
     * Parent containers call this when they bind a child themselves. Clearing firstBind first
     * stops the child's later onBind from running initBind a second time.
     */
    public void initBind(TemplateBase templateBase, int pos) {
        firstBind = false;
        initBind(templateBase);
    }

    /**
     * UI 初始化绑定，仅调用一次，传统理解上的的 bind
     */
    public abstract void initBind(TemplateBase templateBase);

    /**
     * UI 局部绑定，数据变化以后的绑定
     */
    public abstract void bindView(TemplateBase templateBase, int pos);

    @Override
    public void onBind(TemplateBase templateBase, int pos) {
        // Any error thrown while binding is logged and swallowed, so one bad template does not
        // escape to the adapter.
        try {
            if (firstBind) {
                firstBind = false;
                initBind(templateBase);
            }
            bindView(templateBase, pos);
        } catch (Throwable throwable) {
            LogUtils.error("ContainerBase", throwable.getMessage(), throwable);
        }
    }

    @Override
    public void onViewAttachedToWindow(TemplateBase item) {
        super.onViewAttachedToWindow(item);
    }

    public void setOnViewClickListener(View.OnClickListener onClickListener) {
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void onViewDetachedFromWindow(TemplateBase item) {
        super.onViewDetachedFromWindow(item);
        // clear disposes the subscriptions but keeps the composite usable, so a later attach can
        // add new ones.
        if(compositeDisposable != null){
            compositeDisposable.clear();
        }
    }
}
