package com.ak.download;

/**
 * Download settings: worker threads, the suffix of a file while it downloads, and the progress
 * step (in percent) between progress events.
 */
public final class DownloadConfig {
    public static int THREAD_COUNT = 3;
    public static String TEMP_SUFFIX = ".tmp";
    public static int PROGRESS_STEP = 5;
}
