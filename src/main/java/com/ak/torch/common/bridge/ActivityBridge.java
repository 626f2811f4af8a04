package com.ak.torch.common.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * TorchActivity 把生命周期转交给的页面实现
 */
public interface ActivityBridge {

    void onInit(Activity activity);

    void onCreate(Bundle savedInstanceState);

    boolean dispatchKeyEvent(KeyEvent event);

    void onConfigurationChanged(Configuration newConfig);

    void onNewIntent(Intent intent);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onLowMemory();

    void onTrimMemory(int level);
}
