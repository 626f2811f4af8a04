package com.qihoo.sdk.report.cache;

import android.content.Context;

import com.qihoo.sdk.report.storage.ReportManager;

/**
 * Moves the cached data files into the backup file that uploads read from.
 */
public class CacheFlusher {
    public static void flush(Context context) {
        ReportManager.flush(context);
    }
}
