/*
 * Static layout and display helpers: RelativeLayout param factories, dp-to-pixel conversion via
 * the app context's display metrics, an mm:ss formatter and three screen measurements. Each
 * measurement is computed on its first call and cached in a static field. Later calls ignore their
 * argument and keep the first result even after rotation or a display change. A zero value, or a
 * null array, counts as not yet measured, so a zero result is measured again on the next call.
 */
package com.ak.torch.videoplayer.display;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ak.base.app.AppUtils;

import java.text.SimpleDateFormat;

public final class DisplayHelper {

    /**
     * Holds {longer side, shorter side} in pixels. The same array instance is returned to every
     * caller.
     */
    private static int[] screenSize;

    private static int screenLongSide;

    private static int statusBarHeight;

    public static RelativeLayout.LayoutParams wrapParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static RelativeLayout.LayoutParams matchParentParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static RelativeLayout.LayoutParams matchWidthParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static String formatTime(int time) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        // The int is formatted as epoch milliseconds, so 75000 gives 01:15. Durations of an hour
        // or more wrap: 3675000 also shows 01:15.
        return sdf.format(time);
    }

    public static int dpToPx(float dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppUtils.getContext().getResources().getDisplayMetrics());
        // The cast truncates. For example, 1.5 dp at density 2.625 is 3.9375 px and returns 3.
        return (int) px;
    }

    public static RelativeLayout.LayoutParams createSizedParams(int widthDp, int heightDp) {
        return new RelativeLayout.LayoutParams(dpToPx(widthDp), dpToPx(heightDp));
    }

    public static int[] getScreenSize(WindowManager manager) {
        if (screenSize == null) {
            Display display = manager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            screenSize = new int[2];
            // Orders the pair so index 0 is the larger side in either orientation. A 1080x1920
            // portrait screen stores {1920, 1080}.
            if (dm.widthPixels > dm.heightPixels) {
                screenSize[0] = dm.widthPixels;
                screenSize[1] = dm.heightPixels;
            } else {
                screenSize[0] = dm.heightPixels;
                screenSize[1] = dm.widthPixels;
            }
        }
        return screenSize;
    }

    public static int getScreenLongSide(WindowManager manager) {
        if (screenLongSide == 0) {
            Display display = manager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            int p_x = dm.widthPixels;
            int p_y = dm.heightPixels;
            // getMetrics may report less than the full panel, so the full size is read
            // reflectively: getRawWidth/getRawHeight on API 14 to 16, getRealSize from 17. If
            // reflection fails, the getMetrics values stand.
            try {
                if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
                    p_x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                    p_y = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
                } else if (Build.VERSION.SDK_INT >= 17) {
                    Point point = new Point();
                    Display.class.getMethod("getRealSize", Point.class).invoke(display, point);
                    p_x = point.x;
                    p_y = point.y;
                }
            } catch (Exception ignored) {

            }
            // Only the larger dimension is kept, so the result is the same in portrait and
            // landscape.
            if (p_x > p_y) {
                screenLongSide = p_x;
            } else {
                screenLongSide = p_y;
            }
        }
        return screenLongSide;
    }

    public static int getStatusBarHeight(Activity activity) {
        if (statusBarHeight == 0) {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The top of the window's visible frame is taken as the height. If it is 0, nothing
            // sticks and the next call measures again.
            statusBarHeight = rect.top;
        }
        return statusBarHeight;
    }
}
