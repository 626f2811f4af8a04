/*
 * Slide-style page turn: the current and next page bitmaps are cut by four shared rectangles at
 * the finger's horizontal offset and drawn side by side. drawTurning follows the drag, and
 * startAutoScroll hands the scroller the remaining distance to finish or cancel. drawStatic shows
 * a single whole page.
 */
package com.ll.melbelix.widget.curl;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * 翻页动画
 */

public class PageTurnAnimation extends PageAnimation {

    /**
     * The rectangles start at full screen size, and only their left or right edges are rewritten
     * each frame, so the other edges keep these values.
     */
    private Rect leftDst = new Rect(0, 0, screenWidth, screenHeight);
    private Rect rightDst = new Rect(0, 0, screenWidth, screenHeight);
    private Rect leftSrc = new Rect(0, 0, screenWidth, screenHeight);
    private Rect rightSrc = new Rect(0, 0, screenWidth, screenHeight);

    public PageTurnAnimation(int x,int y, View view, ChapterLoader.Callback callback) {
        super(x,y,view, callback);
    }

    @Override
    public void startAutoScroll() {
        super.startAutoScroll();
        int dx;
        switch (direction) {

            case NEXT:
                if (isCancel) {//cancel，回到起始位置
                    // Example: width 1080, startX 900 and touchX 600 give distX 780. Cancelling
                    // scrolls dx 300 back, finishing scrolls -780, and the duration is
                    // 400*780/1080 = 288 ms.
                    int distX = (int) (viewWidth - startX + touchX);
                    if (distX > viewWidth) {
                        distX = viewWidth;
                    }
                    dx = viewWidth - distX;
                } else {//完成从右向左的翻页
                    dx = -(int) (touchX + (viewWidth - startX));
                }
                break;

            default:
                if(isCancel){//cancel
                    dx = -(int) Math.abs((touchX - startX));
                }else {
                    dx = (int)(viewWidth - (touchX - startX));
                }
        }
        int duration = 400 * Math.abs(dx) / viewWidth;
        scroller.startScroll((int) touchX, 0, dx, 0, duration);
    }

    @Override
    public void drawStatic(Canvas canvas) {
        ChapterLoader.PageDrawer pageDrawer = isCancel ? getNextDrawer() : getCurrentDrawer();
        canvas.drawBitmap(pageDrawer.bitmap,0,0,null);
    }

    @Override
    public void drawTurning(Canvas canvas) {
        switch (direction) {

            case NEXT:
                int distX = (int) (viewWidth - startX + touchX);

                if (distX > viewWidth) {
                    distX = viewWidth;
                }

                leftDst.left = viewWidth - distX;
                rightDst.right = distX;

                leftSrc.right = viewWidth - distX;
                rightSrc.left = distX;


                // With distX 780 in a 1080 view, the current page's [0,300] lands at [780,1080]
                // and the next page's [300,1080] at [0,780].
                canvas.drawBitmap(getCurrentDrawer().bitmap,leftSrc,rightSrc,null);
                canvas.drawBitmap(getNextDrawer().bitmap,leftDst,rightDst,null);

                break;

            default:
                distX = (int) (touchX - startX);

                // Dragging back past the start rebases startX to the finger, so a later forward
                // drag measures from there.
                if (distX < 0) {
                    distX = 0;
                    startX = touchX;
                }

                leftDst.left = viewWidth - distX;
                rightDst.right = distX;

                leftSrc.right = viewWidth - distX;
                rightSrc.left = distX;

                canvas.drawBitmap(getNextDrawer().bitmap,leftSrc,rightSrc,null);
                canvas.drawBitmap(getCurrentDrawer().bitmap,leftDst,rightDst,null);

                break;
        }
    }

}
