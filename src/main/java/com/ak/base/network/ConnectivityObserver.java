/*
 * Turns system broadcasts into events on an ObserverHub singleton. The first getInstance call
 * builds the hub, and its constructor registers one shared receiver for connectivity changes and
 * for package-added broadcasts with the package scheme. registerActions adds more actions to that
 * same receiver. Each broadcast with an action marks the hub dirty and is wrapped in a
 * ReceiverTask, which Task.submit runs to post it to listeners.
 */
package com.ak.base.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.ak.base.app.AppUtils;
import com.ak.base.observer.ObserverHub;
import com.ak.threadpool.task.Task;

public final class ConnectivityObserver extends ObserverHub {
    /**
     * Created once and shared. As an inner class it is bound to the ConnectivityObserver that
     * created it, which getObserver returns.
     */
    private static ConnectionReceiver receiver = null;
    private static final Object object = new Object();
    private static volatile ConnectivityObserver instance = null;

    final class ConnectionReceiver extends BroadcastReceiver {

        private ConnectionReceiver() {
        }

        ConnectivityObserver getObserver() {
            return ConnectivityObserver.this;
        }

        @Override
        public final void onReceive(Context context,
                                    Intent intent) {
            try {
                if ((null == intent) ||
                        (TextUtils.isEmpty(intent.getAction()))) {
                    return;
                }
                // The hub delivers only after markDirty, so marking here before submitting lets
                // the posted event reach listeners.
                markDirty();
                Task.submit(new ReceiverTask(this, "onreceiver", intent));
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Runs once, under getInstance's lock. The connectivity registration calls Context directly,
     * so its failure propagates out of getInstance. The package-added registration goes through
     * AppUtils.registerReceiver and only logs a failure.
     */
    private ConnectivityObserver() {
        if (receiver == null) {
            receiver = new ConnectionReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // First registered for connectivity, then for the package action and scheme with a filter
        // of its own through the error-swallowing helper.
        AppUtils.getContext().registerReceiver(receiver, filter);
        filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        filter.addDataScheme("package");
        AppUtils.registerReceiver(receiver, filter);
    }

    /**
     * Adds more actions to the same receiver; it uses the static receiver, which getInstance
     * creates first if it has not run yet.
     */
    public static void registerActions(String... actions) {
        // Called for its side effect: it makes sure the static receiver exists before registering
        // it again.
        getInstance();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        AppUtils.registerReceiver(receiver, filter);
    }

    public static ConnectivityObserver getInstance() {
        // Double-checked locking. Because instance is volatile, a thread that skips the lock still
        // sees a fully built object.
        if (instance == null) {
            synchronized (object) {
                if (instance == null) {
                    instance = new ConnectivityObserver();
                }
            }
        }
        return instance;
    }
}
