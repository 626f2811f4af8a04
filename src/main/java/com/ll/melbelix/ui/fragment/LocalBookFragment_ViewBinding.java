package com.ll.melbelix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ll.melbelix.widget.RefreshLayout;
import com.ll.freereader2.R;

public class LocalBookFragment_ViewBinding implements Unbinder {
    private LocalBookFragment target;

    @UiThread
    public LocalBookFragment_ViewBinding(LocalBookFragment target, View source) {
        this.target = target;
        target.mRlRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRlRefresh'", RefreshLayout.class);
        target.mRvContent = Utils.findRequiredViewAsType(source, R.id.local_book_rv_content, "field 'mRvContent'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalBookFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRlRefresh = null;
        target.mRvContent = null;
    }
}
