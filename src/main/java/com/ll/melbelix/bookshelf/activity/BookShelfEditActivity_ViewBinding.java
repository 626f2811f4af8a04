/*
 * Binds BookShelfEditActivity's six view fields to views in its layout and clears them again. The
 * one-argument constructor searches from the window's decor view. Each lookup throws if the id is
 * absent or the view has another type. unbind nulls every field and the activity reference, so a
 * second call throws IllegalStateException.
 */
package com.ll.melbelix.bookshelf.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ll.freereader2.R;

public class BookShelfEditActivity_ViewBinding implements Unbinder {
    private BookShelfEditActivity activity;

    @UiThread
    public BookShelfEditActivity_ViewBinding(BookShelfEditActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public BookShelfEditActivity_ViewBinding(BookShelfEditActivity activity, View source) {
        this.activity = activity;
        activity.mSelectAllTextView = Utils.findRequiredViewAsType(source, R.id.book_shelf_edit_select_all_tv, "field 'mSelectAllTextView'", TextView.class);
        activity.mCancelTextView = Utils.findRequiredViewAsType(source, R.id.book_shelf_edit_cancel_tv, "field 'mCancelTextView'", TextView.class);
        activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.book_shelf_edit_rv, "field 'mRecyclerView'", RecyclerView.class);
        activity.mShareTextView = Utils.findRequiredViewAsType(source, R.id.book_shelf_edit_share_tv, "field 'mShareTextView'", TextView.class);
        activity.mDeleteTextView = Utils.findRequiredViewAsType(source, R.id.book_shelf_edit_delete_tv, "field 'mDeleteTextView'", TextView.class);
        activity.mTopTipTv = Utils.findRequiredViewAsType(source, R.id.book_shelf_edit_top_tip_tv, "field 'mTopTipTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // The activity is copied to a local before the field is cleared, so the null check also
        // guards against unbinding twice while the views are still cleared on the first call.
        BookShelfEditActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.mSelectAllTextView = null;
        activity.mCancelTextView = null;
        activity.mRecyclerView = null;
        activity.mShareTextView = null;
        activity.mDeleteTextView = null;
        activity.mTopTipTv = null;
    }
}
