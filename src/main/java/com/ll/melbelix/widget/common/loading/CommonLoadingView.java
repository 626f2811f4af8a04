/*
 * A constraint layout that inflates the shared loading layout into itself when constructed and
 * keeps that layout's title text view, so callers can replace the text on the main thread.
 */
package com.ll.melbelix.widget.common.loading;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ll.freereader2.R;

public class CommonLoadingView extends ConstraintLayout {

    TextView titleView;

    public CommonLoadingView(Context context) {
        // Every constructor chains down to the three-argument one, so initView runs exactly once
        // whichever is used.
        this(context, null);
    }

    public CommonLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    // 初始化View
    private void initView() {
        inflate(getContext(), R.layout.widget_common_loading_view, this);
        titleView = findViewById(R.id.common_loading_view_title);
    }


    @MainThread
    public void setLoadingTitle(CharSequence title) {
        // titleView is null if the inflated layout has no view with that id, and then the call
        // does nothing.
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
