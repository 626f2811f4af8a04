/*
 * TextView that paints a cross over its text. On each draw it builds an anti-aliased Paint (flag
 * 1) in the current text colour, then draws four lines of width 2 from the centre toward points
 * inset 5 dp from each corner. Changing the text colour therefore recolours the cross.
 */
package com.ak.torch.plak.banner.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import com.velraria.base.utils.ImageUtils;

@SuppressLint("AppCompatCustomView")
public final class CloseIcon extends TextView {
    private Paint paint;

    public CloseIcon(Context context) {
        super(context);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint = new Paint(1);
        this.paint.setColor(this.getCurrentTextColor());
        this.paint.setStrokeWidth(2.0F);
        this.paint.setTextSize(this.getTextSize());
        this.paint.setTextAlign(Paint.Align.LEFT);
        // For a 40 by 40 view where dpToPx(5) gives 10, the lines run from (20,20) to (10,30),
        // (10,10), (30,10) and (30,30).
        canvas.drawLine((float) (this.getWidth() / 2), (float) (this.getHeight() / 2),
                (float) ImageUtils.dpToPx(5.0F),
                (float) (this.getHeight() - ImageUtils.dpToPx(5.0F)), this.paint);
        canvas.drawLine((float) (this.getWidth() / 2), (float) (this.getHeight() / 2),
                (float) ImageUtils.dpToPx(5.0F), (float) ImageUtils.dpToPx(5.0F), this.paint);
        canvas.drawLine((float) (this.getWidth() / 2), (float) (this.getHeight() / 2),
                (float) (this.getWidth() - ImageUtils.dpToPx(5.0F)), (float) ImageUtils.dpToPx(5.0F),
                this.paint);
        canvas.drawLine((float) (this.getWidth() / 2), (float) (this.getHeight() / 2),
                (float) (this.getWidth() - ImageUtils.dpToPx(5.0F)),
                (float) (this.getHeight() - ImageUtils.dpToPx(5.0F)), this.paint);
    }
}
