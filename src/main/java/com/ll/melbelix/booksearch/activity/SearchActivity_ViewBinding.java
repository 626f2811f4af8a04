/*
 * Connects SearchActivity to its layout through Butter Knife: each annotated field is looked up by
 * id in a root view, checked against its type and assigned on the activity. The upgrade text view
 * also gets a debouncing click listener that calls upgradeSearchContent. unbind reverses this by
 * nulling every field and removing that listener, and may be called only once.
 */
package com.ll.melbelix.booksearch.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ll.freereader2.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View upgradeView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root, so every id must be somewhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.search_back_iv, "field 'mBackIv'", ImageView.class);
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", EditText.class);
    target.mSearchButton = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'mSearchButton'", Button.class);
    target.mSearchUpgradeDivider = Utils.findRequiredView(source, R.id.search_upgrade_divider, "field 'mSearchUpgradeDivider'");
    // The required lookups throw if the id is missing or the view has the wrong type, so layout
    // and fields must stay in sync.
    view = Utils.findRequiredView(source, R.id.search_upgrade_txv, "field 'mSearchUpgradeTxv' and method 'upgradeSearchContent'");
    target.mSearchUpgradeTxv = Utils.castView(view, R.id.search_upgrade_txv, "field 'mSearchUpgradeTxv'", TextView.class);
    upgradeView = view;
    // The debouncing listener filters rapid repeat taps so upgradeSearchContent is not run several
    // times at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgradeSearchContent();
      }
    });
    target.mSearchEmptyFl = Utils.findRequiredViewAsType(source, R.id.search_empty_fl, "field 'mSearchEmptyFl'", FrameLayout.class);
    target.mSearchClearIv = Utils.findRequiredViewAsType(source, R.id.search_clear_iv, "field 'mSearchClearIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind finds target already null and throws instead of acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackIv = null;
    target.mSearchEt = null;
    target.mSearchButton = null;
    target.mSearchUpgradeDivider = null;
    target.mSearchUpgradeTxv = null;
    target.mSearchEmptyFl = null;
    target.mSearchClearIv = null;

    // The listener holds a reference to the activity, so it is removed along with the view
    // reference.
    upgradeView.setOnClickListener(null);
    upgradeView = null;
  }
}
