package com.ak.torch.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ak.torch.common.bridge.ActivityBridge;

/**
 * The in-app landing page inside TorchActivity: a LandingPageView for the ad key of the intent,
 * loading the intent's url.
 */
public final class LandingPageBridge implements ActivityBridge {
    private Activity activity;
    private LandingPageView view;

    @Override
    public void onInit(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = activity.getIntent();
        view = new LandingPageView(activity, intent.getStringExtra("key"));
        activity.setContentView(view);
        view.loadUrl(intent.getStringExtra("url"));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return view != null && view.dispatchKeyEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }
}
