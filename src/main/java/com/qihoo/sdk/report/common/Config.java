package com.qihoo.sdk.report.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.qihoo.sdk.report.events.EventRecorder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Screen and connectivity broadcasts, passed to the registered listeners off the main thread.
 */
public class Config {
    private static final List<NetworkListener> listeners = new CopyOnWriteArrayList<NetworkListener>();
    private static BroadcastReceiver receiver;

    public static void registerListener(Context context, NetworkListener listener) {
        addNetworkListener(context, listener);
    }

    public static synchronized void addNetworkListener(Context context, NetworkListener listener) {
        listeners.add(listener);
        listener.onInit(CommonUtils.isNetworkAvailable(context), CommonUtils.getNetworkClass(context));
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context c, final Intent intent) {
                EventRecorder.executor.execute(new Runnable() {
                    public void run() {
                        boolean available = CommonUtils.isNetworkAvailable(c);
                        int netClass = CommonUtils.getNetworkClass(c);
                        for (NetworkListener l : listeners) {
                            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                                l.onScreenOn(available, netClass);
                            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                                l.onScreenOff(available, netClass);
                            } else {
                                l.onConnectivityChanged(available, netClass);
                                l.onChange(available, netClass);
                                if (!available) {
                                    l.onDisconnect(available, netClass);
                                }
                            }
                        }
                    }
                });
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        if (Build.VERSION.SDK_INT >= 33) {
            Env.getAppContext(context).registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            Env.getAppContext(context).registerReceiver(receiver, filter);
        }
    }

    /**
     * Each callback gets whether a network is available and its class (0 none, 1 wifi, 2-4 2G-4G).
     */
    public interface NetworkListener {
        default void onInit(boolean available, int netClass) {
        }

        default void onDisconnect(boolean available, int netClass) {
        }

        default void onChange(boolean available, int netClass) {
        }

        default void onScreenOn(boolean available, int netClass) {
        }

        default void onScreenOff(boolean available, int netClass) {
        }

        default void onConnectivityChanged(boolean available, int netClass) {
        }
    }
}
