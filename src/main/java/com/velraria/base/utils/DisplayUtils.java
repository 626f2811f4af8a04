/*
 * Reads screen metrics from the resources of the AppUtils context on every call, with nothing
 * cached, and reports sizes as short side and long side, so the values stay the same when the
 * device rotates. Only getOrientation and the density values reflect the current configuration.
 */
package com.velraria.base.utils;

import android.util.DisplayMetrics;

import com.ak.base.app.AppUtils;

public final class DisplayUtils {

    public static String getResolution() {
        DisplayMetrics dm = AppUtils.getContext().getResources().getDisplayMetrics();
        // Short side always comes first; e.g. a landscape 1920x1080 screen still reports
        // "1080x1920".
        if (dm.widthPixels < dm.heightPixels) {
            return dm.widthPixels + "x" + dm.heightPixels;
        } else {
            return dm.heightPixels + "x" + dm.widthPixels;
        }
    }

    public static int getDensityDpi() {
        return AppUtils.getContext().getResources().getDisplayMetrics().densityDpi;
    }

    public static double getDensityScale() {
        //屏幕密度
        float density = AppUtils.getContext().getResources().getDisplayMetrics().density;
        //密度为1.5时按短边/360计算
        if (density == 1.5) {
            // Comparing floats exactly works here because 1.5 is exactly representable; e.g. a
            // 540-pixel short side gives 540 / 360 = 1.5, and 480 gives about 1.333.
            return getShortSide() / 360f;
        }
        return density;
    }

    public static double getDensity() {
        return AppUtils.getContext().getResources().getDisplayMetrics().density;
    }

    public static int getShortSide() {
        DisplayMetrics dm = AppUtils.getContext().getResources().getDisplayMetrics();
        if (dm.widthPixels > dm.heightPixels) {
            return dm.heightPixels;
        } else {
            return dm.widthPixels;
        }
    }

    public static int getLongSide() {
        DisplayMetrics dm = AppUtils.getContext().getResources().getDisplayMetrics();
        if (dm.widthPixels > dm.heightPixels) {
            return dm.widthPixels;
        } else {
            return dm.heightPixels;
        }
    }

    /**
     * Returns a Configuration orientation constant, which changes with rotation, unlike the side
     * values.
     */
    public static int getOrientation() {
        return AppUtils.getContext().getResources().getConfiguration().orientation;
    }

    /**
     * The Height and Width labels print the long and short side, not the current vertical and
     * horizontal extent.
     */
    @Override
    public final String toString() {
        return "\ngetDevicePixel:" + getResolution() +
                "\ngetDeviceDensity:" + getDensity() +
                "\ngetDeviceScaleDpi:" + getDensityDpi() +
                "\ngetHeight:" + getLongSide() +
                "\ngetWidth:" + getShortSide() +
                "\ngetOrientation:" + getOrientation();
    }

}
