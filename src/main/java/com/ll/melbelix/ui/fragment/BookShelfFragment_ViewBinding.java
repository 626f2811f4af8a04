/*
 * Binds fifteen views of the bookshelf layout into BookShelfFragment's fields and later releases
 * them. The constructor looks up each view by id under the given root view and casts it to the
 * field's type, so the fragment can use those fields as soon as binding is done. unbind() may then
 * be called once; it nulls every field so the fragment no longer keeps the views.
 */
package com.ll.melbelix.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ll.melbelix.widget.RefreshLayout;
import com.ll.melbelix.widget.refresh.ScrollRefreshRecyclerView;
import com.ll.freereader2.R;

public class BookShelfFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null here means the bindings were already
   * released.
   */
  private BookShelfFragment target;

  /**
   * Must run on the UI thread with source being the inflated view that holds every listed id; a
   * missing id or a view of another class makes the lookup throw, and the quoted field name
   * appears in that error.
   */
  @UiThread
  public BookShelfFragment_ViewBinding(BookShelfFragment target, View source) {
    this.target = target;

    // Every lookup here is required, with no null fallback, so the layout has to contain all
    // fifteen ids.
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.book_shelf_rv_content, "field 'mRvContent'", ScrollRefreshRecyclerView.class);
    target.mAnnouncementLl = Utils.findRequiredViewAsType(source, R.id.book_shelf_announcement_ll, "field 'mAnnouncementLl'", LinearLayout.class);
    target.mAnnouncementViewFlipper = Utils.findRequiredViewAsType(source, R.id.book_shelf_viewflipper, "field 'mAnnouncementViewFlipper'", ViewFlipper.class);
    target.mAnnouncementIv = Utils.findRequiredViewAsType(source, R.id.book_shelf_announcement_iv, "field 'mAnnouncementIv'", ImageView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.fragment_bookshelf_title_layout, "field 'mTitleLayout'", RelativeLayout.class);
    target.mReadTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_read_time_tips, "field 'mReadTimeTv'", TextView.class);
    target.mSignInTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_sign_in_tips1, "field 'mSignInTipsTv'", TextView.class);
    target.mSignInTipsTv2 = Utils.findRequiredViewAsType(source, R.id.tv_sign_in_tips2, "field 'mSignInTipsTv2'", TextView.class);
    target.mSignInBtn = Utils.findRequiredViewAsType(source, R.id.btn_sign_in, "field 'mSignInBtn'", Button.class);
    target.mRedPacketIv = Utils.findRequiredViewAsType(source, R.id.iv_red_packet, "field 'mRedPacketIv'", ImageView.class);
    target.mPhotoIv = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'mPhotoIv'", ImageView.class);
    target.mEmptyAddTv = Utils.findRequiredViewAsType(source, R.id.book_shelf_tv_add, "field 'mEmptyAddTv'", TextView.class);
    target.mSearchIv = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mSearchIv'", ImageView.class);
    target.mLocalBookTv = Utils.findRequiredViewAsType(source, R.id.tv_local_book, "field 'mLocalBookTv'", TextView.class);
    // The root layout is also searched for under source, so source must be that view itself or one
    // of its ancestors.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.fragment_bookshelf_root_layout, "field 'mRootLayout'", RefreshLayout.class);
  }

  /**
   * Reads the target into a local and clears the field before nulling views, so a second call
   * fails on the check below instead of running again.
   */
  @Override
  @CallSuper
  public void unbind() {
    BookShelfFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the views be collected while the fragment instance itself lives
    // on.
    target.mRvContent = null;
    target.mAnnouncementLl = null;
    target.mAnnouncementViewFlipper = null;
    target.mAnnouncementIv = null;
    target.mTitleLayout = null;
    target.mReadTimeTv = null;
    target.mSignInTipsTv = null;
    target.mSignInTipsTv2 = null;
    target.mSignInBtn = null;
    target.mRedPacketIv = null;
    target.mPhotoIv = null;
    target.mEmptyAddTv = null;
    target.mSearchIv = null;
    target.mLocalBookTv = null;
    target.mRootLayout = null;
  }
}
