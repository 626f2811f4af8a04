package com.ak.torch.core.loader.view.floatad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 宿主 Activity 销毁时销毁浮层广告并注销自身
 */
final class FloatAdLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private FloatAdLoader loader;

    FloatAdLifecycleCallbacks(FloatAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == loader.activity) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            loader.destroy();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
