/*
 * Butter Knife binding for RecommendFragment: the constructor finds the required
 * ScrollRefreshRecyclerView by id and assigns it to refreshLayout, and unbind clears it.
 */
package com.ll.melbelix.bookstore.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ll.melbelix.widget.refresh.ScrollRefreshRecyclerView;
import com.ll.freereader2.R;

public class RecommendFragment_ViewBinding implements Unbinder {
    private RecommendFragment target;

    @UiThread
    public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_book_store_recommend_rv, "field 'refreshLayout'", ScrollRefreshRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendFragment target = this.target;
        // A second unbind throws because the first one clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
    }
}
