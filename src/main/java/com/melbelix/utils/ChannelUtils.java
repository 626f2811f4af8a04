package com.melbelix.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel, read from the manifest meta-data "CHANNEL" (0 when absent).
 */
public class ChannelUtils {

    public static int getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt("CHANNEL", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
