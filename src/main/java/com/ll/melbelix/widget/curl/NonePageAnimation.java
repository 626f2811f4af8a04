package com.ll.melbelix.widget.curl;

import android.graphics.Canvas;
import android.view.View;

/**
 * No turn animation: the new page shows at once.
 */
public class NonePageAnimation extends PageAnimation {

    public NonePageAnimation(int width, int height, View view, ChapterLoader.Callback callback) {
        super(width, height, view, callback);
    }

    @Override
    public void startAutoScroll() {
        isRunning = false;
    }

    @Override
    public void drawStatic(Canvas canvas) {
        canvas.drawBitmap((isCancel ? getNextDrawer() : getCurrentDrawer()).bitmap, 0, 0, null);
    }

    @Override
    public void drawTurning(Canvas canvas) {
        drawStatic(canvas);
    }
}
