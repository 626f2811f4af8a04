package com.melbelix.utils;

import android.app.Application;
import android.content.Context;

import com.qihoo.sdk.report.StatAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's events to the stats SDK. Also keeps the page names that reporters and H5
 * pages put into their events.
 */
public class ReportUtils {
    public static String sCurrPage = "";
    public static String sLastPage = "";
    public static String sCurrentCategory = "";
    /** H5 url → the page name reported for it. */
    public static Map<String, String> sWebPageMap = new HashMap<>();

    /** Starts the stats SDK and hands it the app's Activities for sessions and page time. */
    public static void init(Application application) {
        StatAgent.init(application);
        StatAgent.registerActivityCallbacks(application);
    }

    public static void count(Context context, String eventId, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            StatAgent.onEvent(context, eventId);
        } else {
            StatAgent.onEvent(context, eventId, new HashMap<>(params));
        }
    }

    /**
     * Events that an H5 page sends through the JS bridge, under the page's own event id.
     */
    public static void countForWebView(Context context, String eventId, Map<String, String> params) {
        count(context, eventId, params);
    }
}
