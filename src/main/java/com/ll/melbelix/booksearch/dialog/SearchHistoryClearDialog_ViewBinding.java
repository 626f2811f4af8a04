package com.ll.melbelix.booksearch.dialog;

import android.support.annotation.au;
import android.support.annotation.i;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.f;

import com.ll.freereader2.R;

/**
 * Wires the dialog's two text views and routes both clicks to target.onClick.
 */
public class SearchHistoryClearDialog_ViewBinding implements Unbinder {
  private SearchHistoryClearDialog target;

  private View viewCancel;

  private View viewConfirm;

  @au
  public SearchHistoryClearDialog_ViewBinding(SearchHistoryClearDialog target) {
    // Dialogs have no root view argument, so views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @au
  public SearchHistoryClearDialog_ViewBinding(final SearchHistoryClearDialog target, View source) {
    this.target = target;

    View view;
    // The view is required: lookup fails when the id is missing from the layout.
    view = f.a(source, R.id.search_history_clear_cancel_tv, "field 'mCancelTv' and method 'onClick'");
    target.mCancelTv = f.c(view, R.id.search_history_clear_cancel_tv, "field 'mCancelTv'", TextView.class);
    // Kept so unbind can detach the listener after the target fields are cleared.
    viewCancel = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = f.a(source, R.id.search_history_clear_confirm_tv, "field 'mConfirmTv' and method 'onClick'");
    target.mConfirmTv = f.c(view, R.id.search_history_clear_confirm_tv, "field 'mConfirmTv'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @i
  public void unbind() {
    SearchHistoryClearDialog target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelTv = null;
    target.mConfirmTv = null;

    // Dropping the listeners releases the anonymous classes, which hold the dialog.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
