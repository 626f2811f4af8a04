/*
 * A process-wide singleton that registers for location updates on a background HandlerThread and
 * serves the latest position. For each read it prefers the last known fix from gps, then network,
 * then passive. Only providers registered through addProviders are used. Building the instance at
 * class load posts the first request message; later a getter that finds no fix reposts it. Each
 * getter falls back to the value it cached last, which starts at "0.0" or 0. The listener writes
 * coordinates back into this object and then unregisters itself.
 */
package com.velraria.base.utils;

import android.Manifest;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ak.base.app.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class LocationHelper {
    /**
     * Cached lazily by getLocationManager; it is package-private so the listener can call
     * removeUpdates on it.
     */
    static LocationManager locationManager;
    /**
     * Eager singleton, so loading the class starts the location thread and the first request.
     */
    private static LocationHelper instance = new LocationHelper();
    /**
     * Provider names the caller allowed, kept free of duplicates by addProviders; while it is
     * empty, getBestLocation returns null and requests nothing.
     */
    private static ArrayList<String> providers = new ArrayList<>();

    private HandlerThread locationThread = null;
    private Handler locationHandler = null;

    /**
     * Last known coordinates as decimal strings, written by the getters and by the listener on the
     * location thread.
     */
    String latitude = "0.0";
    String longitude = "0.0";

    private float accuracy = 0;
    private float speed = 0;
    private long time = 0;
    private double altitude = 0;

    private LocationHelper() {
        getLocationManager();
        initHandler();
        // initHandler must run first; the message content is ignored, because any message triggers
        // requests for all three providers.
        locationHandler.sendMessage(locationHandler.obtainMessage(0));
    }

    private static Location getLocationFromProvider(String provider) {
        Location loc = null;
        try {
            LocationManager manager = getLocationManager();
            if (manager != null) {
                // gps and passive need fine permission, network needs both fine and coarse
                // permission, and any other provider name yields null.
                if ("gps".equals(provider)
                        || "passive".equals(provider)) {
                    if (hasFineLocationPermission("getLastKnownLocation")) {
                        loc = manager.getLastKnownLocation(provider);
                    }
                } else if ("network".equals(provider)
                        && hasLocationPermissions("getLastKnownLocation")) {
                    loc = manager.getLastKnownLocation(provider);
                }
            }
        } catch (Throwable e) {
        }
        // Exceptions are swallowed, so a denied or failing provider simply yields null.
        return loc;
    }

    public static LocationHelper getInstance() {
        return instance;
    }

    private void requestUpdates(String provider, boolean isGpsOrPassive) {
        try {
            // A provider is used only if it was added through addProviders and getProviders(true)
            // reports it as enabled.
            if (providers.contains(provider) && getLocationManager() != null) {
                List<String> availabledProviders = locationManager.getProviders(true);
                if (availabledProviders != null && availabledProviders.contains(provider)) {
                    boolean missingPermission;
                    String permission = "requestLocationUpdates " + provider;
                    if (isGpsOrPassive) {
                        missingPermission = !hasFineLocationPermission(permission);
                    } else {
                        missingPermission = !hasLocationPermissions(permission);
                    }
                    if (!missingPermission) {
                        // Updates arrive at most every 10,000 ms, and callbacks run on the
                        // locationThread looper, not on the caller's thread.
                        locationManager.requestLocationUpdates(provider, 10000L,
                                1  /*最小的移动距离， 单位是米*/,
                                listener, locationThread.getLooper());
                    }
                }
            }
        } catch (Throwable e) {
        }

    }

    public static void addProviders(String... providers) {
        for (int i = 0; i < providers.length; i++) {
            String provider = providers[i];
            // A linear contains check keeps the order of first addition and drops repeated names.
            if (!LocationHelper.providers.contains(provider)) {
                LocationHelper.providers.add(provider);
            }
        }
    }

    private static boolean hasFineLocationPermission(String op) {
        return AppUtils.checkPermissions(op, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    static boolean hasLocationPermissions(String op) {
        // Requires both permissions, unlike hasFineLocationPermission; op is passed unchanged to
        // AppUtils.checkPermissions.
        return AppUtils.checkPermissions(op, Manifest.permission.ACCESS_FINE_LOCATION)
                && AppUtils.checkPermissions(op, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static LocationManager getLocationManager() {
        // If AppUtils returns null, the field stays null and the lookup is retried on the next
        // call.
        if (locationManager == null) {
            locationManager = AppUtils.getLocationManager();
        }
        return locationManager;
    }

    private void initHandler() {
        // Creates a new thread on each call; getBestLocation calls this only when the handler is
        // null.
        locationThread = new HandlerThread("locationThread");
        // An uncaught exception on this thread goes to a handler that does nothing with it.
        locationThread.setUncaughtExceptionHandler(new SilentExceptionHandler());
        locationThread.start();
        locationHandler = new Handler(locationThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The same listener object is registered for all three providers, in this order.
                requestUpdates("gps", true);
                requestUpdates("network", false);
                requestUpdates("passive", true);
            }
        };
    }

    private Location getBestLocation() {
        Location loc = null;
        try {
            if (providers.size() == 0) {
                return null;
            }
            // Providers are tried in the order gps, network, passive, and each is queried only if
            // it was added.
            if (providers.contains("gps")) {
                loc = getLocationFromProvider("gps");
            }
            if (loc == null && providers.contains("network")) {
                loc = getLocationFromProvider("network");
            }
            if (loc == null && providers.contains("passive")) {
                loc = getLocationFromProvider("passive");
            }

            // 没有可用位置时重新请求定位更新
            if (loc == null) {
                if (locationHandler == null) {
                    // initHandler creates the thread but posts no message, so the request is made
                    // only on the next miss.
                    initHandler();
                } else {
                    locationHandler.sendMessage(locationHandler.obtainMessage(0));
                }
            }
        } catch (Throwable e) {
        }
        return loc;
    }

    public final String getLatitude() {
        // Each getter runs its own lookup, so reading latitude and then longitude can combine two
        // different fixes.
        Location loc = getBestLocation();
        if (loc != null) {
            latitude = loc.getLatitude() + "";
        }
        return latitude;
    }

    public final String getLongitude() {
        Location loc = getBestLocation();
        if (loc != null) {
            longitude = loc.getLongitude() + "";
        }
        return longitude;
    }

    public final float getAccuracy() {
        Location loc = getBestLocation();
        // When the fix has no accuracy, the previously cached value, initially 0, is returned.
        if (loc != null && loc.hasAccuracy()) {
            accuracy = loc.getAccuracy();
        }
        return accuracy;
    }

    public final float getSpeed() {
        Location loc = getBestLocation();
        if (loc != null && loc.hasSpeed()) {
            speed = loc.getSpeed();
        }
        return speed;
    }

    public final long getTime() {
        Location loc = getBestLocation();
        if (loc != null) {
            // Fix time in milliseconds since the epoch, as reported by Location.getTime.
            time = loc.getTime();
        }
        return time;
    }

    public final double getAltitude() {
        Location loc = getBestLocation();
        if (loc != null && loc.hasAltitude()) {
            altitude = loc.getAltitude();
        }
        return altitude;
    }
    /**
     * Although it is declared last, this initialiser runs before the constructor body, so the
     * listener exists before the first request is posted.
     */
    private LocationListener listener = new LocationUpdateListener(this);
}
