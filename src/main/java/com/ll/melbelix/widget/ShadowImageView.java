package com.ll.melbelix.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * A book cover: an ImageView raised with a shadow.
 */
public class ShadowImageView extends AppCompatImageView {

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setElevation(4 * getResources().getDisplayMetrics().density);
    }
}
