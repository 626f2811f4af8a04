/*
 * Binds SearchHistoryClearDialog's two text views by id and sends their clicks to the dialog's
 * onClick. It keeps each view so that unbind can remove the listeners. The one-argument
 * constructor searches under the dialog window's decor view. Unbind clears the dialog's fields and
 * the listeners, and it may run only once per binding instance.
 */
package com.ll.melbelix.booksearch.dialog;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ll.freereader2.R;

public class SearchHistoryClearDialog_ViewBinding implements Unbinder {
  private SearchHistoryClearDialog target;

  private View viewCancel;

  private View viewConfirm;

  @UiThread
  public SearchHistoryClearDialog_ViewBinding(SearchHistoryClearDialog target) {
    // The decor view must already hold the dialog layout, so this must run after setContentView;
    // otherwise the required views are not found and the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchHistoryClearDialog_ViewBinding(final SearchHistoryClearDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_history_clear_cancel_tv, "field 'mCancelTv' and method 'onClick'");
    target.mCancelTv = Utils.castView(view, R.id.search_history_clear_cancel_tv, "field 'mCancelTv'", TextView.class);
    viewCancel = view;
    // The debouncing listener keeps a quick second tap from calling onClick again before the first
    // tap is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_history_clear_confirm_tv, "field 'mConfirmTv' and method 'onClick'");
    target.mConfirmTv = Utils.castView(view, R.id.search_history_clear_confirm_tv, "field 'mConfirmTv'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistoryClearDialog target = this.target;
    // A second unbind call fails here instead of dereferencing views that have already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelTv = null;
    target.mConfirmTv = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
