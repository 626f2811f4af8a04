package com.ll.melbelix.widget.curl;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Base of the horizontal turns. The current drawer holds the page shown when no turn runs; the
 * next drawer keeps the page that a turn leaves. A drag decides the direction once it passes the
 * touch slop, a tap turns by the half of the page it hit, and letting go turns the page on or,
 * if the finger went back, cancels the turn.
 */
public abstract class PageAnimation extends ChapterLoader {
    private PageDrawer currentDrawer;
    private PageDrawer nextDrawer;
    private boolean moved;
    private boolean noTurn;
    private float lastX;

    public PageAnimation(int width, int height, View view, Callback callback) {
        super(width, height, view, callback);
        currentDrawer = new PageDrawer(width, height);
        nextDrawer = new PageDrawer(width, height);
    }

    public void startAutoScroll() {
        isRunning = true;
    }

    @Override
    public void startAnim() {
        startAutoScroll();
        view.invalidate();
    }

    public abstract void drawStatic(Canvas canvas);

    public abstract void drawTurning(Canvas canvas);

    protected PageDrawer getCurrentDrawer() {
        return currentDrawer;
    }

    protected PageDrawer getNextDrawer() {
        return nextDrawer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        setTouchPoint(x, y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                abortAnim();
                setStartPoint(x, y);
                lastX = x;
                moved = false;
                noTurn = false;
                isCancel = false;
                direction = PageDirection.NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (!moved) {
                    moved = Math.abs(startX - x) > slop || Math.abs(startY - y) > slop;
                }
                if (moved && !noTurn) {
                    if (direction == PageDirection.NONE) {
                        noTurn = !turn(x < startX);
                        if (noTurn) {
                            return true;
                        }
                    } else {
                        isCancel = direction == PageDirection.NEXT ? x > lastX : x < lastX;
                    }
                    lastX = x;
                    isRunning = true;
                    view.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    noTurn = !turn(x >= screenWidth / 2);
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

    private boolean turn(boolean next) {
        if (next ? !callback.nextPage() : !callback.prevPage()) {
            return false;
        }
        setDirection(next ? PageDirection.NEXT : PageDirection.PRE);
        return true;
    }

    @Override
    public void scrollAnim() {
        if (scroller.computeScrollOffset()) {
            setTouchPoint(scroller.getCurrX(), scroller.getCurrY());
            if (scroller.getFinalX() == scroller.getCurrX() && scroller.getFinalY() == scroller.getCurrY()) {
                finish();
            }
            view.postInvalidate();
        }
    }

    @Override
    public void abortAnim() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            setTouchPoint(scroller.getFinalX(), scroller.getFinalY());
            finish();
            view.postInvalidate();
        }
    }

    /** A cancelled turn leaves the old page in both drawers, so the next turn starts from it. */
    private void finish() {
        isRunning = false;
        if (isCancel) {
            new Canvas(currentDrawer.bitmap).drawBitmap(nextDrawer.bitmap, 0, 0, null);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (isRunning) {
            drawTurning(canvas);
        } else {
            drawStatic(canvas);
        }
    }

    @Override
    public PageDrawer getBgBitmap() {
        return currentDrawer;
    }

    /** The shown page moves to the next drawer, so a turn can draw it leaving. */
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
