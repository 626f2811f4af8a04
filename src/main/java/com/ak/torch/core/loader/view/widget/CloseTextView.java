/*
 * Text view that paints a fixed close label and a drawn X cross over its normal content, in its
 * current text color and size. The paint is rebuilt on every draw.
 */
package com.ak.torch.core.loader.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * @description: 关闭文本
 */
@SuppressLint("AppCompatCustomView")
public final class CloseTextView extends TextView {

    private Paint paint;
    private String closeText = "关闭  ";

    public CloseTextView(Context context) {
        super(context);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(getCurrentTextColor());
        paint.setTextSize(getTextSize());
        paint.setTextAlign(Paint.Align.LEFT);
        float textWidth = paint.measureText(closeText);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Centres the text vertically. With height 40, ascent -30 and descent 8, the baseline is
        // 20 + (30 - 8) / 2 = 31.
        float baseLine = getHeight() / 2 + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2;

        canvas.drawText(closeText, getPaddingLeft(), baseLine, paint);

        // The cross spans from height minus baseline down to baseline and is as wide as it is
        // tall. In the example that runs from 9 to 31, giving a width of 22.
        float w = Math.abs(getHeight() - baseLine - baseLine);
        float xStart = textWidth + getPaddingLeft();
        float yStart = getHeight() - baseLine;
        canvas.drawLine(xStart, yStart, xStart + w, baseLine, paint);

        float yEnd = getHeight() - baseLine;
        canvas.drawLine(xStart, baseLine, xStart + w, yEnd, paint);
    }

}
