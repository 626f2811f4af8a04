/*
 * Assigns SearchHistoryFragment's RecyclerView and clear ImageView from the given root view, by id
 * and type. Unbind nulls them again and may be called only once per instance. No listeners are set
 * here; the fragment wires its own in bindListeners.
 */
package com.ll.melbelix.booksearch.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ll.freereader2.R;

public class SearchHistoryFragment_ViewBinding implements Unbinder {
  private SearchHistoryFragment target;

  @UiThread
  public SearchHistoryFragment_ViewBinding(SearchHistoryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or if the view has another
    // type.
    target.mSearchHistoryRv = Utils.findRequiredViewAsType(source, R.id.search_history_rv, "field 'mSearchHistoryRv'", RecyclerView.class);
    target.mClearSearchHistoryIv = Utils.findRequiredViewAsType(source, R.id.search_history_clear_iv, "field 'mClearSearchHistoryIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchHistoryRv = null;
    target.mClearSearchHistoryIv = null;
  }
}
