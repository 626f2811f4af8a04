/*
 * Binds the category RecyclerView into CategoryFragment's mCategoryLayout, the field that
 * initViews() configures, and nulls it again on unbind(). The lookup throws when the id is absent,
 * and unbinding twice throws IllegalStateException.
 */
package com.ll.melbelix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ll.freereader2.R;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  @UiThread
  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    this.target = target;

    target.mCategoryLayout = Utils.findRequiredViewAsType(source, R.id.fragment_book_store_category_layout, "field 'mCategoryLayout'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategoryLayout = null;
  }
}
