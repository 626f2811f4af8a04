package com.ll.melbelix;

import android.app.Application;
import android.content.Context;

/**
 * The reader's Application: holds the context that the whole app reads through getAppContext().
 */
public class App extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
