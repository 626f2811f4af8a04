package com.ak.torch.core.loader.view.pendant;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 宿主 Activity 销毁时销毁挂件广告并注销自身
 */
final class PendantLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private PendantAdLoader loader;

    PendantLifecycleCallbacks(PendantAdLoader loader) {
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
