/*
 * ButterKnife binding for BookShelfDeleteDialog. It finds both TextViews in the dialog's decor
 * view, assigns them to the dialog's fields and sends their clicks to the dialog's onClick. unbind
 * reverses each of these steps and may run only once per binding.
 */
package com.ll.melbelix.bookshelf.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ll.freereader2.R;

public class BookShelfDeleteDialog_ViewBinding implements Unbinder {
  private BookShelfDeleteDialog target;

  private View cancelView;
  private View confirmView;

  @UiThread
  public BookShelfDeleteDialog_ViewBinding(BookShelfDeleteDialog target) {
    // Searches from the decor view, so the dialog's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookShelfDeleteDialog_ViewBinding(final BookShelfDeleteDialog target, View source) {
    this.target = target;

     // findRequiredView throws with the quoted description when the id is missing from the layout.
     cancelView =
        Utils.findRequiredView(source, R.id.book_shelf_cancel_tv, "field 'mCancelTv' and method 'onClick'");
    target.mCancelTv = Utils.castView(cancelView, R.id.book_shelf_cancel_tv, "field 'mCancelTv'", TextView.class);
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap posts the confirm event
    // once.
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    confirmView =
        Utils.findRequiredView(source, R.id.book_shelf_confirm_tv, "field 'mConfirmTv' and method 'onClick'");
    target.mConfirmTv = Utils.castView(confirmView, R.id.book_shelf_confirm_tv, "field 'mConfirmTv'", TextView.class);
    confirmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookShelfDeleteDialog target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelTv = null;
    target.mConfirmTv = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
