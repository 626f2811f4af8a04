/*
 * Connects MyFragment's view fields and its onClick handler to the inflated layout. The
 * constructor looks up each required view by id, casts it to the field's type and assigns it on
 * the fragment. For each clickable view it also keeps the view and installs a listener that
 * forwards to target.onClick, so every tap ends in the fragment's single switch. unbind reverses
 * this by clearing the fragment's fields and the stored listeners, and it may run only once per
 * binding.
 */
package com.ll.melbelix.ui.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ll.melbelix.widget.CommonSettingItem;
import com.ll.freereader2.R;

/**
 * Each view field keeps a clickable view so that unbind can remove its listener later.
 */
public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  private View viewUserIcon;

  private View viewCoinNum;

  private View viewJuanNum;

  private View viewChangeMoney;

  private View viewLogout;

  private View viewRecentRecord;

  private View viewInterestTag;

  private View viewHelp;

  private View viewFeedback;

  private View viewAboutUs;

  private View viewFuliMore;

  private View viewCoinLabel;

  private View viewJuanLabel;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.my_persional_name_text, "field 'mUserNameTv'", TextView.class);
    target.mTotalReadTimeTv = Utils.findRequiredViewAsType(source, R.id.my_persional_total_read_time_text, "field 'mTotalReadTimeTv'", TextView.class);
    target.mTodayReadTimeTv = Utils.findRequiredViewAsType(source, R.id.my_persional_today_read_time_text, "field 'mTodayReadTimeTv'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.my_persional_text_divider, "field 'mDivider'");
    // The avatar is both a field and a click source, so it is found once, cast for the field and
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.my_persional_icon_img, "field 'mUserIconImg' and method 'onClick'");
    target.mUserIconImg = Utils.castView(view, R.id.my_persional_icon_img, "field 'mUserIconImg'", ImageView.class);
    viewUserIcon = view;
    // DebouncingOnClickListener drops further clicks until the main thread has moved past the
    // accepted one, so a quick double tap does not open a page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The coin count, juan count, money entry and logout row below follow the same pattern: they
    // are found, cast, stored and wired to onClick.
    view = Utils.findRequiredView(source, R.id.my_persional_coin_num, "field 'mCoinNumTv' and method 'onClick'");
    target.mCoinNumTv = Utils.castView(view, R.id.my_persional_coin_num, "field 'mCoinNumTv'", TextView.class);
    viewCoinNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_persional_juan_num, "field 'mJuanNumTv' and method 'onClick'");
    target.mJuanNumTv = Utils.castView(view, R.id.my_persional_juan_num, "field 'mJuanNumTv'", TextView.class);
    viewJuanNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_fragment_money, "field 'mChangeMoney' and method 'onClick'");
    target.mChangeMoney = Utils.castView(view, R.id.my_fragment_money, "field 'mChangeMoney'", CommonSettingItem.class);
    viewChangeMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRvFuliCenter = Utils.findRequiredViewAsType(source, R.id.my_fragment_fuli_center_layout, "field 'mRvFuliCenter'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.my_fragment_logout, "field 'mLogoutTv' and method 'onClick'");
    target.mLogoutTv = Utils.castView(view, R.id.my_fragment_logout, "field 'mLogoutTv'", TextView.class);
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDivider2 = Utils.findRequiredView(source, R.id.my_fragment_divider_2, "field 'mDivider2'");
    target.mCoinPormpt = Utils.findRequiredViewAsType(source, R.id.my_persional_coin_prompt, "field 'mCoinPormpt'", ImageView.class);
    // These rows have no field on the fragment, so only the view is kept and its listener bound.
    view = Utils.findRequiredView(source, R.id.my_fragment_recent_record, "method 'onClick'");
    viewRecentRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_fragment_user_interest_tag, "method 'onClick'");
    viewInterestTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_fragment_help, "method 'onClick'");
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_fragment_feedbak, "method 'onClick'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_fragment_about_us, "method 'onClick'");
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_fuli_more_text, "method 'onClick'");
    viewFuliMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_persional_coin_label, "method 'onClick'");
    viewCoinLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_persional_juan_label, "method 'onClick'");
    viewJuanLabel = view;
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
    MyFragment target = this.target;
    // A second call finds no target and fails here instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views of a layout that is being torn
    // down.
    target.mUserNameTv = null;
    target.mTotalReadTimeTv = null;
    target.mTodayReadTimeTv = null;
    target.mDivider = null;
    target.mUserIconImg = null;
    target.mCoinNumTv = null;
    target.mJuanNumTv = null;
    target.mChangeMoney = null;
    target.mRvFuliCenter = null;
    target.mLogoutTv = null;
    target.mDivider2 = null;
    target.mCoinPormpt = null;

    // Removing the listeners drops each view's reference to the fragment, and then the stored
    // views are released as well.
    viewUserIcon.setOnClickListener(null);
    viewUserIcon = null;
    viewCoinNum.setOnClickListener(null);
    viewCoinNum = null;
    viewJuanNum.setOnClickListener(null);
    viewJuanNum = null;
    viewChangeMoney.setOnClickListener(null);
    viewChangeMoney = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewRecentRecord.setOnClickListener(null);
    viewRecentRecord = null;
    viewInterestTag.setOnClickListener(null);
    viewInterestTag = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewFuliMore.setOnClickListener(null);
    viewFuliMore = null;
    viewCoinLabel.setOnClickListener(null);
    viewCoinLabel = null;
    viewJuanLabel.setOnClickListener(null);
    viewJuanLabel = null;
  }
}
