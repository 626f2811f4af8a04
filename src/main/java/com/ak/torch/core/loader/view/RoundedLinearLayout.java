/*
 * Clips the layout's whole drawing, children included, to a rounded rectangle of its current size.
 * The cached clip path is rebuilt only when the width, height or corner radius has changed since
 * the last draw.
 */
package com.ak.torch.core.loader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.LinearLayout;

public final class RoundedLinearLayout extends LinearLayout {

    private Path clipPath;

    private int cornerRadius;

    private int lastWidth;

    private int lastHeight;

    private int lastRadius;

    public RoundedLinearLayout(Context context) {
        super(context);
        this.clipPath = new Path();
        clipPath.setFillType(Path.FillType.EVEN_ODD);
    }

    public final void setCornerRadius(int cornerRadius) {
        // Does not invalidate the view, so the new radius applies from the next draw.
        this.cornerRadius = cornerRadius;
    }

    @Override
    public final void draw(Canvas canvas) {
        int save = canvas.save();
        if (getWidth() != lastWidth || getHeight() != lastHeight || lastRadius != cornerRadius) {
            lastWidth = getWidth();
            lastHeight = getHeight();
            lastRadius = cornerRadius;
            clipPath.reset();
            clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), cornerRadius, cornerRadius, Path.Direction.CW);
        }
        canvas.clipPath(clipPath);
        super.draw(canvas);
        // Restoring to the saved count keeps the clip from leaking into whatever the parent draws
        // next.
        canvas.restoreToCount(save);
    }
}
