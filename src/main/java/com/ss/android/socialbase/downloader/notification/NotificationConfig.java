package com.ss.android.socialbase.downloader.notification;

import android.content.SharedPreferences;

/**
 * Receives the downloader's preferences once DownloadPrefsHelper has loaded them off the main
 * thread.
 */
public interface NotificationConfig {

    void onPrefsLoaded(SharedPreferences preferences);
}
