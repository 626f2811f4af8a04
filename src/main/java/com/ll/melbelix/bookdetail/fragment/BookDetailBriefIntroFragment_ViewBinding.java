/*
 * Binds the brief-intro fragment's three views by id and later releases them. The constructor
 * fills the fields; unbind nulls them and may run once.
 */
package com.ll.melbelix.bookdetail.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ll.freereader2.R;

public class BookDetailBriefIntroFragment_ViewBinding implements Unbinder {
    private BookDetailBriefIntroFragment target;

    @UiThread
    public BookDetailBriefIntroFragment_ViewBinding(BookDetailBriefIntroFragment target, View source) {
        this.target = target;
        target.mRvContent = Utils.findRequiredViewAsType(source, R.id.book_detail_recommend_rv, "field 'mRvContent'", RecyclerView.class);
        target.mMoreIv = Utils.findRequiredViewAsType(source, R.id.book_detail_brief_intro_more_iv, "field 'mMoreIv'", ImageView.class);
        target.mBriefIntroTv = Utils.findRequiredViewAsType(source, R.id.book_detail_brief_intro_tv, "field 'mBriefIntroTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before the fields, so a second unbind sees null and throws instead of
        // clearing twice.
        BookDetailBriefIntroFragment sink = target;
        if (sink == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            sink.mRvContent = null;
            sink.mMoreIv = null;
            sink.mBriefIntroTv = null;
        }
    }
}
