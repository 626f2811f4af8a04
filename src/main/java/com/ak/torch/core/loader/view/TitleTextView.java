/*
 * Presets a title label: a raw-pixel size from TextSizeConstants.TITLE_SIZE, near-black text, and
 * one vertically centred line that ends in an ellipsis when too long.
 */
package com.ak.torch.core.loader.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public final class TitleTextView extends TextView {

    public TitleTextView(Context context) {
        super(context);
        // Uses the PX unit because TITLE_SIZE is already density-scaled.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutHelper.TextSizeConstants.TITLE_SIZE);
        setTextColor(0xFF222222);
        setMaxLines(1);
        setGravity(Gravity.CENTER_VERTICAL);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
