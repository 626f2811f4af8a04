/*
 * Ties a splash ad's close to the destruction of its activity. register adds these callbacks to
 * the application. When that same activity is destroyed, onActivityDestroyed closes the ad,
 * unregisters the callbacks, drops the activity and finally calls the subclass's release. close
 * acts at most once per instance and reports to both the listener, through a posted runnable, and
 * the ad view controller.
 */
package com.ak.torch.core.loader.view.splash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ak.base.app.AppUtils;
import com.ak.torch.base.ad.AdViewController;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;

/**
 * @Description: 开屏闪屏 生命周期回调
 */
public abstract class SplashLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private Activity activity;
    /**
     * Package-visible so that AdCloseRunnable can call it.
     */
    TorchAdViewLoaderListener listener;
    private AdViewController adCallback;

    /**
     * Guards close, so the listener and controller are told only once, whether close comes from
     * outside or from onActivityDestroyed.
     */
    private boolean closed = false;
    /**
     * Set by register and checked in onActivityDestroyed, so teardown happens only after register
     * has run; a second register call adds nothing.
     */
    private boolean destroyed = false;

    public SplashLifecycleCallbacks(Activity activity, TorchAdViewLoaderListener listener, AdViewController adCallback) {
        this.activity = activity;
        this.listener = listener;
        this.adCallback = adCallback;
    }


    /**
     * Called last in teardown, after the callbacks are unregistered and the activity reference is
     * dropped.
     */
    public abstract void release();

    public final void close() {
        if (!closed) {
            closed = true;
            AppUtils.post(new AdCloseRunnable(this));
            adCallback.onAdClosed(0);
        }
    }

    public final void register() {
        if (!destroyed) {
            activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
        destroyed = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Callbacks arrive for every activity in the application, so only the activity given at
        // construction triggers teardown.
        if (activity == this.activity && destroyed) {
            close();
            this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            this.activity = null;
            release();
        }
    }

}
