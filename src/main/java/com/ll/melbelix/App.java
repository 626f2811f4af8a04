package com.ll.melbelix;

import android.app.Application;
import android.content.Context;

import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.pangolin.AdManager;
import com.melbelix.utils.LogUtils;
import com.melbelix.utils.ReportUtils;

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
        LogUtils.init(this);
        ReportUtils.init(this);
        LoginManager.getInstance().restore();
        AdManager.init(this);
        AdManager.requestPermission();
    }
}
