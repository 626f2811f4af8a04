package com.ll.melbelix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ll.melbelix.widget.refresh.StateLayout;

/**
 * The loading / error / empty states of StateLayout around the children that the layout file puts
 * inside it: those children are moved into the content frame once inflated.
 */
public class RefreshLayout extends StateLayout {
    private FrameLayout content;

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createContentView(ViewGroup container) {
        content = new FrameLayout(container.getContext());
        return content;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // the state views and the content frame are the first four children
        while (getChildCount() > 4) {
            View child = getChildAt(4);
            removeViewAt(4);
            content.addView(child);
        }
    }

    /** A (re)load has ended: the content shows. */
    public void finishRefresh() {
        showContent();
    }

    /** A next page has arrived: the content shows. */
    public void finishLoadMore() {
        showContent();
    }

    /** Starts loading. */
    public void b() {
        showLoading();
    }

    /** Loading is over. */
    public void c() {
        showContent();
    }
}
