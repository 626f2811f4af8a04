/*
 * Hosts a landing page by forwarding this Activity's lifecycle, configuration, memory and key
 * callbacks to an ActivityBridge chosen by the integer "type" extra of the launching Intent.
 * onCreate sets things up in a fixed order. It finishes at once when the extra is missing.
 * Otherwise it initializes Core, looks up the bridge, and calls the bridge's onInit with this
 * activity before its onCreate. Every later callback checks for the bridge, so a missing bridge
 * leaves plain Activity behavior. onDestroy notifies the bridge, then clears InputMethodManager
 * fields that still point at this activity's views, and calls super last.
 */
package com.ak.torch.shell.landingpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ak.base.log.Logger;
import com.ak.torch.common.bridge.ActivityBridge;
import com.ak.torch.core.Core;

import java.lang.reflect.Field;

/**
 * 落地页容器
 */
public class TorchActivity extends Activity {
    /**
     * Set once in onCreate. It stays null when the "type" extra is missing or Core has no bridge
     * for that type, which is why every forward checks it first.
     */
    private ActivityBridge bridge;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The bridge sees each key first; keys it does not take reach the Activity as well.
        return bridge != null && bridge.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int type = getIntent().getIntExtra("type", -1);
        // -1 is the default given to getIntExtra, so it means the extra was absent. Returning here
        // skips the Core lookup, and bridge stays null for any callbacks that still arrive before
        // destruction.
        if (type == -1) {
            finish();
            return;
        }

        Core.init();
        bridge = Core.getActivityBridge(type);

        if (bridge != null) {
            // onInit hands the activity to the bridge, so it must stay before the bridge's
            // onCreate that receives the saved state.
            bridge.onInit(this);
        }

        if (bridge != null) {
            bridge.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (bridge != null) {
            bridge.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onDestroy() {
        if (bridge != null) {
            bridge.onDestroy();
        }
        // 清除 InputMethodManager 对本 activity 中 View 的引用，避免内存泄漏
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            String[] arr = {"mCurRootView", "mServedView", "mNextServedView"};
            for (String name : arr) {
                try {
                    // A name that this platform's InputMethodManager does not declare makes
                    // getDeclaredField throw. The catch below then prints it and the loop moves on
                    // to the next name.
                    Field f = imm.getClass().getDeclaredField(name);
                    if (f.isAccessible() == false) {
                        f.setAccessible(true);
                    }
                    Object obj_get = f.get(imm);
                    if (obj_get != null && obj_get instanceof View) {
                        View v_get = (View) obj_get;
                        // Only a view whose context is this activity is cleared. Finding a view
                        // from another context stops the loop, so the remaining names are left
                        // untouched.
                        if (v_get.getContext() == this) {
                            f.set(imm, null);
                        } else {
                            Logger.debug("fixInputMethodManagerLeak break, context is not suitable, get_context=" + v_get.getContext() + " dest_context=" + this);
                            break;
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        // super.onDestroy runs last, after both the bridge notification and the reflection
        // cleanup.
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (bridge != null) {
            bridge.onLowMemory();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (bridge != null) {
            bridge.onNewIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bridge != null) {
            bridge.onPause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (bridge != null) {
            bridge.onRestart();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (bridge != null) {
            bridge.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bridge != null) {
            bridge.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (bridge != null) {
            bridge.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (bridge != null) {
            bridge.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (bridge != null) {
            bridge.onStop();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (bridge != null) {
            bridge.onTrimMemory(level);
        }
    }
}
