/*
 * Holds ad tuning values as mutable static fields (a retry limit, a cache size and a cache
 * lifetime in hours), next to a lazily built, synchronized singleton.
 */
package com.ll.melbelix.pangolin;

public class AdConfig {
    private static final Boolean DEBUG = false;
    private static final String TAG = AdConfig.class.getSimpleName();

    private static AdConfig instance;

    public static int maxRetryTimes = 3;
    public static int maxCacheCount = 3;
    public static int cacheExpireHours = 24;

    private AdConfig() {

    }

    public static synchronized AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }
}
