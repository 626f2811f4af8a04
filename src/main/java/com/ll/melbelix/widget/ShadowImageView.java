package com.ll.melbelix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melbelix.utils.DimenUtils;

/**
 * Book cover: the image sits at the top left and a soft shadow of the same size shows below and
 * to the right of it.
 */
public class ShadowImageView extends ImageView {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int shadow;

    public ShadowImageView(Context context) {
        this(context, null);
    }

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadow = DimenUtils.dpToPx(3);
        shadowPaint.setColor(0x40000000);
        setPadding(0, 0, shadow, shadow);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(shadow, shadow, getWidth(), getHeight(), shadowPaint);
        super.onDraw(canvas);
    }
}
