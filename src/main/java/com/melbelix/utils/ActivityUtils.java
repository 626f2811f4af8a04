package com.melbelix.utils;

import android.app.Activity;

/**
 * Activity helpers.
 */
public class ActivityUtils {

    /**
     * A dialog that was shown over a transparent host Activity closes the host with it.
     */
    public static void onDialogClosed(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
