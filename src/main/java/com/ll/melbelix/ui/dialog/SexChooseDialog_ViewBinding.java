/*
 * Binds the close, boy and girl views of a SexChooseDialog to its fields and sends each of their
 * clicks to the dialog's onClick. unbind reverses this exactly once.
 */
package com.ll.melbelix.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ll.freereader2.R;

public class SexChooseDialog_ViewBinding implements Unbinder {
  private SexChooseDialog target;

  private View closeView;
  private View boyView;
  private View girlView;

  @UiThread
  public SexChooseDialog_ViewBinding(SexChooseDialog target) {
    // Looks the views up in the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SexChooseDialog_ViewBinding(final SexChooseDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout, with a message naming the field and method. The
    // cast checks the view type in the same way.
    view = Utils.findRequiredView(source, R.id.choose_iv_close, "field 'mIvClose' and method 'onClick'");
    target.mIvClose = Utils.castView(view, R.id.choose_iv_close, "field 'mIvClose'", ImageView.class);
    closeView = view;
    // The debouncing listener guards against a quick second tap firing onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_btn_boy, "field 'mBtnBoy' and method 'onClick'");
    target.mBtnBoy = Utils.castView(view, R.id.choose_btn_boy, "field 'mBtnBoy'", Button.class);
    boyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_btn_girl, "field 'mBtnGirl' and method 'onClick'");
    target.mBtnGirl = Utils.castView(view, R.id.choose_btn_girl, "field 'mBtnGirl'", Button.class);
    girlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SexChooseDialog target = this.target;
    // A second call throws because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClose = null;
    target.mBtnBoy = null;
    target.mBtnGirl = null;

    // Removing the listeners drops the views' references to the target dialog.
    closeView.setOnClickListener(null);
    closeView = null;
    boyView.setOnClickListener(null);
    boyView = null;
    girlView.setOnClickListener(null);
    girlView = null;
  }
}
