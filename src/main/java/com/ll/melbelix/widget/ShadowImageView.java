package com.ll.melbelix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Book cover: the image with a soft shadow along its right and bottom edges.
 */
public class ShadowImageView extends ImageView {
    private static final int SHADOW = 4;
    private final Paint shadowPaint = new Paint();

    public ShadowImageView(Context context) {
        this(context, null);
    }

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowPaint.setColor(Color.argb(60, 0, 0, 0));
        setPadding(0, 0, SHADOW, SHADOW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(SHADOW, h - SHADOW, w, h, shadowPaint);
        canvas.drawRect(w - SHADOW, SHADOW, w, h - SHADOW, shadowPaint);
        super.onDraw(canvas);
    }
}
