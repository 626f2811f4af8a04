package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ak.base.app.AppUtils;

/**
 * The downloader's entry point; it works in the application's context.
 */
public class Downloader {

    public static Context getAppContext() {
        return AppUtils.getContext();
    }
}
