/*
 * Binds the book detail screen's views into fields of a BookDetailActivity and clears them again.
 * The one-argument constructor uses the window's decor view as the search root and passes it to
 * the two-argument constructor. That constructor looks up each view id inside that root and stores
 * the view, cast to the field's type, in the matching field of target. unbind nulls those same
 * fields and the stored target. A binding can therefore be released only once, and a second call
 * throws IllegalStateException.
 */
package com.ll.melbelix.bookdetail.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ll.melbelix.bookdetail.widget.FlowLayout;
import com.ll.melbelix.widget.RefreshLayout;
import com.ll.melbelix.widget.ShadowImageView;
import com.ll.freereader2.R;

public class BookDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, so null here means the bindings were already
     * released.
     */
    private BookDetailActivity target;

    @UiThread
    public BookDetailActivity_ViewBinding(BookDetailActivity target) {
        // The decor view is the root of the whole window, so every view in the activity's layout
        // can be found, provided the content view is set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookDetailActivity_ViewBinding(BookDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the root or its view is not of the requested
        // class, and the quoted field name appears in that error message.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mBriefIntroTitleTv = Utils.findRequiredViewAsType(source, R.id.book_detail_brief_intro_title_tv, "field 'mBriefIntroTitleTv'", TextView.class);
        target.mCatalogueTv = Utils.findRequiredViewAsType(source, R.id.book_detail_catalogue_tv, "field 'mCatalogueTv'", TextView.class);
        target.mTopRv = Utils.findRequiredViewAsType(source, R.id.book_detail_top_rl, "field 'mTopRv'", RelativeLayout.class);
        target.mAddShelfBtn = Utils.findRequiredViewAsType(source, R.id.book_detail_add_book_shelf_btn, "field 'mAddShelfBtn'", Button.class);
        target.mReadBtn = Utils.findRequiredViewAsType(source, R.id.book_detail_read_btn, "field 'mReadBtn'", Button.class);
        target.mBackIv = Utils.findRequiredViewAsType(source, R.id.book_detail_back_iv, "field 'mBackIv'", ImageView.class);
        target.mShareIv = Utils.findRequiredViewAsType(source, R.id.book_detail_share_iv, "field 'mShareIv'", ImageView.class);
        target.mShuquanIv = Utils.findRequiredViewAsType(source, R.id.book_detail_shuquan_iv, "field 'mShuquanIv'", ImageView.class);
        target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.book_detail_cover_iv, "field 'mCoverIv'", ShadowImageView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.book_detail_title_tv, "field 'mTitleTv'", TextView.class);
        target.mAuthorTv = Utils.findRequiredViewAsType(source, R.id.book_detail_author_tv, "field 'mAuthorTv'", TextView.class);
        target.mWordCountTv = Utils.findRequiredViewAsType(source, R.id.book_detail_word_count_tv, "field 'mWordCountTv'", TextView.class);
        target.mTagsFl = Utils.findRequiredViewAsType(source, R.id.book_detail_tags_fl, "field 'mTagsFl'", FlowLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is cleared before the views, so a repeated
        // unbind sees null and fails fast instead of clearing twice.
        BookDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so any code that touches them after
        // unbind gets a NullPointerException.
        target.mRefreshLayout = null;
        target.mViewPager = null;
        target.mBriefIntroTitleTv = null;
        target.mCatalogueTv = null;
        target.mTopRv = null;
        target.mAddShelfBtn = null;
        target.mReadBtn = null;
        target.mBackIv = null;
        target.mShareIv = null;
        target.mShuquanIv = null;
        target.mCoverIv = null;
        target.mTitleTv = null;
        target.mAuthorTv = null;
        target.mWordCountTv = null;
        target.mTagsFl = null;
    }
}
