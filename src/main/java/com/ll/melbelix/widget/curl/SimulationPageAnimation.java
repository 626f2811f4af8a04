package com.ll.melbelix.widget.curl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.view.View;

/**
 * Paper turn: the top page is folded along the line halfway between its lower right corner and
 * the point that corner is lifted to, showing the page beneath; the folded flap shows the paper's
 * back with a shadow along the fold. It scrolls as the slide turn does.
 */
public class SimulationPageAnimation extends PageTurnAnimation {
    private final Paint backPaint = new Paint();
    private final Paint foldPaint = new Paint();

    public SimulationPageAnimation(int width, int height, View view, ChapterLoader.Callback callback) {
        super(width, height, view, callback);
        backPaint.setColor(0xFFE8E2D0);
        foldPaint.setColor(0x55000000);
        foldPaint.setStrokeWidth(4);
    }

    @Override
    public void drawTurning(Canvas canvas) {
        boolean next = direction == PageDirection.NEXT;
        Bitmap top = (next ? getNextDrawer() : getCurrentDrawer()).bitmap;
        Bitmap beneath = (next ? getCurrentDrawer() : getNextDrawer()).bitmap;
        // The width of the top page still lying flat decides where the corner is lifted to: all
        // of it flat leaves the corner in place, none of it puts the corner a page width left.
        float shown = Math.max(0, Math.min(viewWidth, next ? viewWidth - startX + touchX : touchX - startX));
        float cornerX = viewWidth;
        float cornerY = viewHeight;
        float liftedX = 2 * shown - viewWidth;
        float liftedY = viewHeight - (viewWidth - shown) / 8;
        float nx = cornerX - liftedX;
        float ny = cornerY - liftedY;
        float mx = (cornerX + liftedX) / 2;
        float my = (cornerY + liftedY) / 2;

        canvas.drawBitmap(beneath, 0, 0, null);
        canvas.save();
        canvas.clipPath(side(mx, my, nx, ny, false, false), Region.Op.INTERSECT);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.restore();
        Path flap = side(mx, my, nx, ny, true, true);
        canvas.drawPath(flap, backPaint);
        // The fold line, across the whole page.
        float len = (float) Math.hypot(nx, ny);
        if (len > 0) {
            float dx = -ny / len * (viewWidth + viewHeight);
            float dy = nx / len * (viewWidth + viewHeight);
            canvas.drawLine(mx - dx, my - dy, mx + dx, my + dy, foldPaint);
        }
    }

    /**
     * The page rectangle cut by the fold line through (mx, my) with normal (nx, ny): the corner
     * side or the other, and mirrored over the fold line when asked (the flap).
     */
    private Path side(float mx, float my, float nx, float ny, boolean cornerSide, boolean mirror) {
        float[][] rect = {{0, 0}, {viewWidth, 0}, {viewWidth, viewHeight}, {0, viewHeight}};
        float nn = nx * nx + ny * ny;
        Path path = new Path();
        boolean first = true;
        for (int i = 0; i < 4; i++) {
            float[] a = rect[i];
            float[] b = rect[(i + 1) % 4];
            float da = (a[0] - mx) * nx + (a[1] - my) * ny;
            float db = (b[0] - mx) * nx + (b[1] - my) * ny;
            boolean inA = cornerSide ? da > 0 : da <= 0;
            boolean inB = cornerSide ? db > 0 : db <= 0;
            if (inA) {
                first = add(path, a[0], a[1], first, mirror, mx, my, nx, ny, nn);
            }
            if (inA != inB) {
                float t = da / (da - db);
                first = add(path, a[0] + t * (b[0] - a[0]), a[1] + t * (b[1] - a[1]), first, mirror, mx, my, nx, ny, nn);
            }
        }
        path.close();
        return path;
    }

    private static boolean add(Path path, float x, float y, boolean first, boolean mirror,
                               float mx, float my, float nx, float ny, float nn) {
        if (mirror && nn > 0) {
            float d = 2 * ((x - mx) * nx + (y - my) * ny) / nn;
            x -= d * nx;
            y -= d * ny;
        }
        if (first) {
            path.moveTo(x, y);
        } else {
            path.lineTo(x, y);
        }
        return false;
    }
}
