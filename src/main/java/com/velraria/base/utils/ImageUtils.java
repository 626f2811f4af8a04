/*
 * Converts dp values to pixels using the display metrics of the AppUtils context, and turns Base64
 * text into a Bitmap that can be shown in an ImageView.
 */
package com.velraria.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;

import com.ak.base.app.AppUtils;

public final class ImageUtils {

    public static int dpToPx(float dp) {
        DisplayMetrics displayMetrics = AppUtils.getContext().getResources().getDisplayMetrics();
        // The cast truncates; e.g. 1 dp at density 2.625 gives 2.625, which becomes 2 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public static Bitmap decodeBase64Bitmap(String base64) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            // Malformed Base64 throws IllegalArgumentException, which is caught below, and bytes
            // that aren't an image make decodeByteArray return null, so callers get null in both
            // cases.
            bitmapArray = Base64.decode(base64, Base64.DEFAULT);
            bitmap =
                    BitmapFactory.decodeByteArray(bitmapArray, 0,
                            bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void loadBase64Image(String base64image, ImageView imageView) {
        if (!TextUtils.isEmpty(base64image) && imageView != null) {
            // A failed decode passes null to setImageBitmap; empty text or a null view leaves the
            // view untouched.
            imageView.setImageBitmap(decodeBase64Bitmap(base64image));
        }
    }
}
