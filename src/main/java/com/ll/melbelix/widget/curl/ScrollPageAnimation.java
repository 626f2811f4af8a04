package com.ll.melbelix.widget.curl;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Vertical scroll mode: the page and the one after it (DOWN, content moving up) or before it (UP)
 * are laid one above the other and move with the finger; letting go scrolls on by one page pitch,
 * or back if the finger went back. startScroll turns by the given length without a touch.
 */
public class ScrollPageAnimation extends ChapterLoader {
    private PageDrawer currentDrawer;
    private PageDrawer nextDrawer;
    private final int margin;
    private int pitch;
    private float offset;
    private float lastY;
    private boolean moved;
    private boolean noTurn;

    public ScrollPageAnimation(int width, int height, int margin, int pageCount, View view, Callback callback) {
        super(width, height, view, callback);
        this.margin = margin;
        currentDrawer = new PageDrawer(width, height);
        nextDrawer = new PageDrawer(width, height);
    }

    /** Turns by len pixels: negative to the next page, positive to the previous one. */
    public void startScroll(int len) {
        if (!turn(len < 0)) {
            return;
        }
        pitch = Math.abs(len);
        offset = 0;
        startAnim();
    }

    private boolean turn(boolean next) {
        if (next ? !callback.nextPage() : !callback.prevPage()) {
            return false;
        }
        setDirection(next ? PageDirection.DOWN : PageDirection.UP);
        pitch = viewHeight - 2 * margin;
        return true;
    }

    @Override
    public void startAnim() {
        float target = isCancel ? 0 : direction == PageDirection.DOWN ? -pitch : pitch;
        int dy = (int) (target - offset);
        scroller.startScroll(0, (int) offset, 0, dy, 400 * Math.abs(dy) / Math.max(1, viewHeight));
        isRunning = true;
        view.invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        setTouchPoint(event.getX(), y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                abortAnim();
                setStartPoint(event.getX(), y);
                lastY = y;
                offset = 0;
                moved = false;
                noTurn = false;
                direction = PageDirection.NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moved) {
                    moved = Math.abs(startY - y) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                }
                if (moved && !noTurn) {
                    if (direction == PageDirection.NONE) {
                        noTurn = !turn(y < startY);
                        if (noTurn) {
                            return true;
                        }
                    } else {
                        isCancel = direction == PageDirection.DOWN ? y > lastY : y < lastY;
                    }
                    offset = direction == PageDirection.DOWN ? Math.max(-pitch, Math.min(0, y - startY))
                            : Math.min(pitch, Math.max(0, y - startY));
                    lastY = y;
                    isRunning = true;
                    view.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    noTurn = !turn(y >= screenHeight / 2);
                }
                if (noTurn) {
                    return true;
                }
                if (isCancel) {
                    callback.cancelPageTurn();
                }
                startAnim();
                break;
        }
        return true;
    }

    @Override
    public void scrollAnim() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            if (scroller.getFinalY() == scroller.getCurrY()) {
                finish();
            }
            view.postInvalidate();
        }
    }

    @Override
    public void abortAnim() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            offset = scroller.getFinalY();
            finish();
            view.postInvalidate();
        }
    }

    private void finish() {
        isRunning = false;
        if (isCancel) {
            new Canvas(currentDrawer.bitmap).drawBitmap(nextDrawer.bitmap, 0, 0, null);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isRunning) {
            canvas.drawBitmap((isCancel ? nextDrawer : currentDrawer).bitmap, 0, 0, null);
            return;
        }
        canvas.drawBitmap(nextDrawer.bitmap, 0, offset, null);
        canvas.drawBitmap(currentDrawer.bitmap, 0, direction == PageDirection.DOWN ? offset + pitch : offset - pitch, null);
    }

    @Override
    public PageDrawer getBgBitmap() {
        return currentDrawer;
    }

    @Override
    public PageDrawer getNextBitmap() {
        PageDrawer shown = currentDrawer;
        currentDrawer = nextDrawer;
        nextDrawer = shown;
        return currentDrawer;
    }

    @Override
    public void clear() {
        currentDrawer.bitmap.recycle();
        nextDrawer.bitmap.recycle();
    }
}
