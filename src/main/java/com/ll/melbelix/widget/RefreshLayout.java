package com.ll.melbelix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ll.melbelix.widget.refresh.StateLayout;

/**
 * A StateLayout whose content is what the layout file puts inside it: loading first, then
 * content, empty or error.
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

    /** Moves the children inflated from XML (added after the four state views) into the content. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        while (getChildCount() > 4) {
            View child = getChildAt(4);
            removeViewAt(4);
            content.addView(child);
        }
    }

    public void showFinish() {
        showContent();
    }

    public void hideLoading() {
        showContent();
    }
}
