/*
 * Binds the views of CategorySubActivity's layout into its fields and releases them again, through
 * ButterKnife's Unbinder contract. The constructor finds each required view by resource id under
 * the given root view and casts it to the field's type. If a view is missing or has another type,
 * the lookup fails and the error names the quoted field. unbind clears the same twelve fields and
 * drops the target, so each binding can be cleared only once.
 */
package com.ll.melbelix.bookstore.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ll.melbelix.widget.RefreshLayout;
import com.ll.freereader2.R;

public class CategorySubActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind runs; a null here marks the binding as already cleared.
     */
    private CategorySubActivity target;

    @UiThread
    public CategorySubActivity_ViewBinding(CategorySubActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CategorySubActivity_ViewBinding(CategorySubActivity target, View source) {
        this.target = target;

        // The quoted text is used in the exception that is raised when the id is absent or the
        // view is not of the requested class.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
        target.mSubCategoryRv = Utils.findRequiredViewAsType(source, R.id.sub_category_rv, "field 'mSubCategoryRv'", RecyclerView.class);
        target.mHotTv = Utils.findRequiredViewAsType(source, R.id.category_sub_hot_tv, "field 'mHotTv'", TextView.class);
        target.mNewestTv = Utils.findRequiredViewAsType(source, R.id.category_sub_newest_tv, "field 'mNewestTv'", TextView.class);
        target.mScreenTv = Utils.findRequiredViewAsType(source, R.id.category_sub_screen_tv, "field 'mScreenTv'", TextView.class);
        target.mBookListRv = Utils.findRequiredViewAsType(source, R.id.category_sub_book_list_rv, "field 'mBookListRv'", RecyclerView.class);
        target.mScreenLl = Utils.findRequiredViewAsType(source, R.id.category_sub_screen_more_ll, "field 'mScreenLl'", LinearLayout.class);
        target.mStatusRv = Utils.findRequiredViewAsType(source, R.id.category_sub_status_rv, "field 'mStatusRv'", RecyclerView.class);
        target.mWordCountRv = Utils.findRequiredViewAsType(source, R.id.category_sub_word_count_rv, "field 'mWordCountRv'", RecyclerView.class);
        target.mBackIv = Utils.findRequiredViewAsType(source, R.id.category_sub_back_iv, "field 'mBackIv'", ImageView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.category_sub_title_tv, "field 'mTitleTv'", TextView.class);
        target.mSearchIv = Utils.findRequiredViewAsType(source, R.id.category_sub_search, "field 'mSearchIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategorySubActivity target = this.target;
        // A second unbind fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later call trips the guard above.
        this.target = null;

        target.mRefreshLayout = null;
        target.mSubCategoryRv = null;
        target.mHotTv = null;
        target.mNewestTv = null;
        target.mScreenTv = null;
        target.mBookListRv = null;
        target.mScreenLl = null;
        target.mStatusRv = null;
        target.mWordCountRv = null;
        target.mBackIv = null;
        target.mTitleTv = null;
        target.mSearchIv = null;
    }
}
