/*
 * Connects BookStoreFragment to its layout. The constructor finds each view by id, casts it, and
 * stores it in the fragment's fields, and it routes clicks on the three tabs, the gift image and
 * the search icon to the fragment's onClick. It keeps its own references to the clicked views so
 * unbind can remove their listeners before clearing the fragment's fields. unbind may run only
 * once.
 */
package com.ll.melbelix.bookstore.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ll.melbelix.widget.base.BaseViewPager;
import com.ll.freereader2.R;

public class BookStoreFragment_ViewBinding implements Unbinder {
  private BookStoreFragment target;

  /**
   * These view references exist only so unbind can detach the click listeners; the gift and search
   * views have no field in the fragment.
   */
  private View viewTabFemale;

  private View viewGift;

  private View viewTabMale;

  private View viewTabCategory;

  private View viewSearch;

  @UiThread
  public BookStoreFragment_ViewBinding(final BookStoreFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted text names the
    // field and method in the error message.
    view = Utils.findRequiredView(source, R.id.fragment_book_store_category_text_male, "field 'mTabMale' and method 'onClick'");
    target.mTabMale = Utils.castView(view, R.id.fragment_book_store_category_text_male, "field 'mTabMale'", TextView.class);
    viewTabMale = view;
    // DebouncingOnClickListener drops a click that follows another too closely, then calls
    // doClick, which passes the view to onClick so it can switch on the id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_book_store_category_text_female, "field 'mTabFemale' and method 'onClick'");
    target.mTabFemale = Utils.castView(view, R.id.fragment_book_store_category_text_female, "field 'mTabFemale'", TextView.class);
    viewTabFemale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_book_store_category_text_recommend, "field 'mTabCategory' and method 'onClick'");
    target.mTabCategory = Utils.castView(view, R.id.fragment_book_store_category_text_recommend, "field 'mTabCategory'", TextView.class);
    viewTabCategory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.fragment_book_store_root_layout, "field 'mRootLayout'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_book_store_viewpager, "field 'mViewPager'", BaseViewPager.class);
    // The float container is bound as a plain View; FloatWidgetHolder finds the image inside it.
    target.mFloatWidget = Utils.findRequiredView(source, R.id.fragment_book_store_float, "field 'mFloatWidget'");
    view = Utils.findRequiredView(source, R.id.fragment_book_store_category_img_hongbao, "method 'onClick'");
    viewGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A second call throws because target is cleared first; nulling the fields stops the fragment
   * from holding on to views that are no longer bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    BookStoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabMale = null;
    target.mTabFemale = null;
    target.mTabCategory = null;
    target.mRootLayout = null;
    target.mViewPager = null;
    target.mFloatWidget = null;

    viewTabMale.setOnClickListener(null);
    viewTabMale = null;
    viewTabFemale.setOnClickListener(null);
    viewTabFemale = null;
    viewTabCategory.setOnClickListener(null);
    viewTabCategory = null;
    viewGift.setOnClickListener(null);
    viewGift = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
