package com.melbelix.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.ll.melbelix.App;

/**
 * dp / sp to pixel conversion with the display metrics of the App context.
 */
public class DimenUtils {

    public static DisplayMetrics getDisplayMetrics() {
        return getDisplayMetrics(App.getAppContext());
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics());
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplayMetrics());
    }
}
