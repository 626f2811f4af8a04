package com.ll.melbelix.ui.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws one kind of list row: createItemView makes the row view (by default inflated from
 * getItemLayoutId()), initView finds its children, onBind fills it for an item.
 */
public abstract class BaseItemHolder<T> {
    protected View view;

    public View createItemView(ViewGroup parent) {
        view = onCreateItemView(parent);
        initView();
        return view;
    }

    protected View onCreateItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
    }

    protected int getItemLayoutId() {
        return 0;
    }

    public abstract void initView();

    public abstract void onBind(T data, int pos);

    public void onClick(int pos) {
    }

    public void onViewAttachedToWindow(T item) {
    }

    public void onViewDetachedFromWindow(T item) {
    }

    public View findById(int id) {
        return view.findViewById(id);
    }

    public Context getContext() {
        return view.getContext();
    }

    public View getItemView() {
        return view;
    }
}
