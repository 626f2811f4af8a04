package com.ll.melbelix.bookdetail.fragment;

import android.support.annotation.au;
import android.support.annotation.i;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.f;

import com.ll.freereader2.R;

/**
 * Binds the three views into the fragment's fields and clears them again on unbind.
 */
public class BookDetailCatalogueFragment_ViewBinding implements Unbinder {
    private BookDetailCatalogueFragment target;

    @au
    public BookDetailCatalogueFragment_ViewBinding(BookDetailCatalogueFragment target, View source) {
        this.target = target;
        target.mRecyclerView = f.b(source, R.id.book_detail_catalogue_rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mChapterCountTv = f.b(source, R.id.book_detail_catalogue_chapter_count_tv, "field 'mChapterCountTv'", TextView.class);
        target.mSortTv = f.b(source, R.id.book_detail_catalogue_sort_tv, "field 'mSortTv'", TextView.class);
    }

    @Override
    @i
    public void unbind() {
        BookDetailCatalogueFragment sink = target;
        if (sink == null) {
            // A second unbind is an error, not a no-op.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared first, so any later unbind call fails the check above.
            target = null;
            sink.mRecyclerView = null;
            sink.mChapterCountTv = null;
            sink.mSortTv = null;
        }
    }
}
