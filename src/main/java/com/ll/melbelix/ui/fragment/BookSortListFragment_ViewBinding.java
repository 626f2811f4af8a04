/*
 * Binds the refresh layout and its RecyclerView into BookSortListFragment and releases them on
 * unbind(). As with the other bindings, a missing id makes the constructor throw, and a second
 * unbind() throws.
 */
package com.ll.melbelix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ll.melbelix.widget.RefreshLayout;
import com.ll.freereader2.R;

public class BookSortListFragment_ViewBinding implements Unbinder {
  private BookSortListFragment target;

  @UiThread
  public BookSortListFragment_ViewBinding(BookSortListFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.refresh_rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookSortListFragment target = this.target;
    // The target was nulled by an earlier unbind(), so the call is refused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRvContent = null;
  }
}
