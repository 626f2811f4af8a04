package com.ll.melbelix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ll.melbelix.widget.refresh.StateLayout;

/**
 * StateLayout whose content is the views written inside it in the layout file. It starts in the
 * loading state; b() shows loading again, and c() or any finish call shows the content from any
 * state (StateLayout itself shows content only from loading).
 */
public class RefreshLayout extends StateLayout {
    private FrameLayout content;

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createContentView(ViewGroup container) {
        content = new FrameLayout(container.getContext());
        return content;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first four children are the empty, error, loading and content views StateLayout added.
        while (getChildCount() > 4) {
            View child = getChildAt(4);
            removeViewAt(4);
            content.addView(child);
        }
    }

    public void b() {
        showLoading();
    }

    public void c() {
        finish();
    }

    public void showFinish() {
        finish();
    }

    public void hideLoading() {
        finish();
    }

    public void finishRefresh() {
        finish();
    }

    public void finishLoadMore() {
        finish();
    }

    private void finish() {
        showLoading();
        showContent();
    }
}
