package com.ll.melbelix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A book cover: an ImageView lifted above its background so that it casts a shadow.
 */
public class ShadowImageView extends ImageView {

    public ShadowImageView(Context context) {
        this(context, null);
    }

    public ShadowImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setElevation(3 * context.getResources().getDisplayMetrics().density);
    }
}
