package com.miaozhen.mzmonitor;

import android.content.Context;
import android.view.View;

import com.ak.base.log.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Miaozhen viewability SDK (not served by any registry): it keeps the views being
 * tracked under an id until stopped and only logs clicks; nothing is sent anywhere.
 */
public final class MZMonitor {
    private static final AtomicLong NEXT_ID = new AtomicLong();
    private static final Map<Long, String> TRACKED = new ConcurrentHashMap<>();

    public static Object adTrackDisplay(Context context, String url, View view) {
        long id = NEXT_ID.incrementAndGet();
        TRACKED.put(id, url);
        return id;
    }

    public static Object adTrackVideo(Context context, String url, View view, Integer duration) {
        return adTrackDisplay(context, url, view);
    }

    public static void adTrackStop(Long id) {
        if (id != null) {
            TRACKED.remove(id);
        }
    }

    public static void adTrackClick(Context context, String url) {
        Logger.debug("MZMonitor click " + url);
    }
}
