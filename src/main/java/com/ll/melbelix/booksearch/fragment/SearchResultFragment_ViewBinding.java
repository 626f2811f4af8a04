package com.ll.melbelix.booksearch.fragment;

import android.support.annotation.au;
import android.support.annotation.i;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.f;

import com.ll.freereader2.R;

/**
 * Binds the result list; lookup fails if the id is missing.
 */
public class SearchResultFragment_ViewBinding implements Unbinder {
  private SearchResultFragment target;

  @au
  public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
    this.target = target;

    target.mSearchResultRv = f.b(source, R.id.search_result_rv, "field 'mSearchResultRv'", RecyclerView.class);
  }

  @Override
  @i
  public void unbind() {
    SearchResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a second unbind throw.
    this.target = null;

    target.mSearchResultRv = null;
  }
}
