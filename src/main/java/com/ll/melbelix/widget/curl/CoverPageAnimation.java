package com.ll.melbelix.widget.curl;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/**
 * Cover turn: the page on top slides off to the left (next) or back in from the left (previous)
 * over the page beneath, with a shadow along its edge. It scrolls as the slide turn does.
 */
public class CoverPageAnimation extends PageTurnAnimation {
    private static final int SHADOW_WIDTH = 30;
    private final Paint shadowPaint = new Paint();

    public CoverPageAnimation(int width, int height, View view, ChapterLoader.Callback callback) {
        super(width, height, view, callback);
    }

    @Override
    public void drawTurning(Canvas canvas) {
        boolean next = direction == PageDirection.NEXT;
        // The width of the moving page still on screen.
        float shown = Math.max(0, Math.min(viewWidth, next ? viewWidth - startX + touchX : touchX - startX));
        canvas.drawBitmap((next ? getCurrentDrawer() : getNextDrawer()).bitmap, 0, 0, null);
        canvas.drawBitmap((next ? getNextDrawer() : getCurrentDrawer()).bitmap, shown - viewWidth, 0, null);
        shadowPaint.setShader(new LinearGradient(shown, 0, shown + SHADOW_WIDTH, 0, 0x66000000, 0, Shader.TileMode.CLAMP));
        canvas.drawRect(shown, 0, shown + SHADOW_WIDTH, viewHeight, shadowPaint);
    }
}
