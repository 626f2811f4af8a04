package com.ll.melbelix.widget.curl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * Base of the page-turn animations of PageView: where the turn started, where the finger (or the
 * scroller) is now, and which way the page goes. The animation asks its listener to move the
 * loader to the previous or next page, and draws the pages the loader rendered into its drawers.
 */
public abstract class ChapterLoader {

    public enum PageDirection {
        NONE, NEXT, PRE, UP, DOWN
    }

    public interface Callback {
        boolean prevPage();

        boolean nextPage();

        void cancelPageTurn();
    }

    public interface PageAnimationListener extends Callback {
    }

    /**
     * A page bitmap the loader draws into; partial marks the empty page shown under an ad.
     */
    public static class PageDrawer {
        Bitmap bitmap;
        boolean partial;

        PageDrawer(int width, int height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setPartial(boolean partial) {
            this.partial = partial;
        }
    }

    protected View view;
    protected Callback callback;
    protected Scroller scroller;
    protected PageDirection direction = PageDirection.NONE;
    protected boolean isRunning = false;
    protected boolean isCancel = false;

    protected int screenWidth;
    protected int screenHeight;
    protected int viewWidth;
    protected int viewHeight;

    protected float startX;
    protected float startY;
    protected float touchX;
    protected float touchY;

    public ChapterLoader(int width, int height, View view, Callback callback) {
        screenWidth = width;
        screenHeight = height;
        viewWidth = width;
        viewHeight = height;
        this.view = view;
        this.callback = callback;
        scroller = new Scroller(view.getContext(), new android.view.animation.LinearInterpolator());
    }

    public void setStartPoint(float x, float y) {
        startX = x;
        startY = y;
    }

    public void setTouchPoint(float x, float y) {
        touchX = x;
        touchY = y;
    }

    /** A new turn is not a cancelled one until the finger goes back. */
    public void setDirection(PageDirection direction) {
        this.direction = direction;
        isCancel = false;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public abstract void startAnim();

    public abstract void scrollAnim();

    public abstract void abortAnim();

    public abstract void draw(Canvas canvas);

    public abstract boolean onTouchEvent(MotionEvent event);

    /** The drawer the page header and background are drawn into. */
    public abstract PageDrawer getBgBitmap();

    /** The drawer the next page to show is drawn into. */
    public abstract PageDrawer getNextBitmap();

    public abstract void clear();
}
