/*
 * Presets a description label: a raw-pixel size from LayoutHelper, dark grey text, and at most two
 * lines with a trailing ellipsis.
 */
package com.ak.torch.core.loader.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

public final class DescriptionTextView extends TextView {

    public DescriptionTextView(Context context) {
        super(context);
        // Uses the PX unit because DESCRIPTION_SIZE is already multiplied by density; another unit
        // would scale it a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutHelper.TextSizeConstants.DESCRIPTION_SIZE);
        setTextColor(0xFF505050);
        setMaxLines(2);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
