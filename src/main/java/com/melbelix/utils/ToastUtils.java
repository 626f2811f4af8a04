package com.melbelix.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ll.melbelix.App;

/**
 * Shows short toasts with the App context, always on the main thread.
 */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.getAppContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> show(message));
        }
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void showToastRes(int resId) {
        show(App.getAppContext().getString(resId));
    }
}
