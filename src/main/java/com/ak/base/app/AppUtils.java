/*
 * Gives static access to the application Context and to system services obtained from it, plus
 * helpers for receiver registration, permission and SDK checks, toasts and posting work. The
 * Context is cached in a static field. init stores the application context once, and getContext
 * asks ActivityThread for the current Application through reflection when init has not run. Every
 * service getter and registerReceiver go through getContext, so they rely on one of those two
 * paths yielding a Context. post runs work inline on the main thread and otherwise hands it to the
 * shared thread pool; showToast uses it with ToastRunnable.
 */
package com.ak.base.app;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ak.base.log.Logger;
import com.ak.base.compat.AndroidVersion;
import com.ak.threadpool.executor.ThreadPool;

import java.lang.reflect.Method;

public final class AppUtils {
    /**
     * Holds an application-level Context: init stores getApplicationContext(), and the reflective
     * fallback stores the current Application. It stays null until init or the first successful
     * getContext lookup.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context = null;

    /**
     * Returns the cached Context and looks it up lazily. If the reflective lookup fails, the error
     * is swallowed and null is returned, so the service getters would then throw
     * NullPointerException.
     */
    public static Context getContext() {
        if (null == context) {
            // Fall back to the current Application obtained via reflection
            try {
                final Class<?> clazz = Class.forName("android.app.ActivityThread");
                final Method method = clazz.getDeclaredMethod("currentApplication");
                // invoke(null) works because currentApplication is static. A null result is not
                // cached, so the lookup runs again on the next call.
                context = (Context) method.invoke(null);
            } catch (Throwable ignore) {
            }
        }
        return context;
    }

    public static SharedPreferences getSharedPreferences(
            final String name) {
        // MODE_PRIVATE restricts the preferences file to this app.
        return getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void registerReceiver(final
                                         BroadcastReceiver receiver,
                                         final IntentFilter filter) {
        // Registration failures are logged, not thrown, so the caller gets no signal that the
        // receiver is unregistered.
        try {
            getContext().registerReceiver(receiver, filter);
        } catch (final Throwable t) {
            Logger.logThrowable(t);
        }
    }

    /**
     * Only the first call has effect; later calls keep the first Context even if they pass a
     * different one. The argument must be non-null, or getApplicationContext throws.
     */
    public static void init(final Context context) {
        if (null == AppUtils.context) {
            AppUtils.context = context.getApplicationContext();
        }
    }

    /**
     * On the main thread the runnable runs synchronously before post returns. From any other
     * thread it is queued on ThreadPool's executor, not on the main thread.
     */
    public static void post(final Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            ThreadPool.getExecutor().execute(runnable);
        }
    }

    public static boolean isSdkAtLeast(final int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    /**
     * Checks permissions in order and stops at the first denied one, logging it with the
     * caller-supplied method label. An empty list returns true.
     */
    public static boolean checkPermissions(String method, String... permissions) {
        for (String p : permissions) {
            if (!AndroidVersion.hasPermission(p)) {
                Logger.debug("call method:" + method + ",app permission denied:" + p);
                return false;
            }
        }
        return true;
    }

    public static ActivityManager getActivityManager() {
        return (ActivityManager) AppUtils
                .getContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Null or empty text is ignored.
     */
    public static void showToast(final String toast) {
        if (TextUtils.isEmpty(toast)) {
            return;
        }
        post(new ToastRunnable(toast));
    }

    public static WifiManager getWifiManager() {
        return (WifiManager) AppUtils
                .getContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) AppUtils
                .getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) AppUtils
                .getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * This is the only service getter that catches failures: any Throwable is logged and null is
     * returned, so callers must handle null.
     */
    @Nullable
    public static LocationManager getLocationManager() {
        try {
            return (LocationManager) AppUtils
                    .getContext().getSystemService(Context.LOCATION_SERVICE);
        } catch (final Throwable t) {
            Logger.logThrowable(t);
        }
        return null;
    }

    /**
     * 获取NotificationManager
     */
    public static NotificationManager getNotificationManager() {
        return (NotificationManager) AppUtils
                .getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
