package com.ak.torch.player;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the player's Activity: pauses in the background, resumes in the foreground, releases on
 * destroy.
 */
final class PlayerLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final VideoPlayerView view;

    PlayerLifecycleCallbacks(VideoPlayerView view) {
        this.view = view;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == view.getContext()) {
            VideoPlayerView.pauseByBackground(view);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == view.getContext()) {
            VideoPlayerView.resumeFromBackground(view);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == view.getContext()) {
            VideoPlayerView.unregisterLifecycleCallbacks(view, activity);
            view.release();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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
}
