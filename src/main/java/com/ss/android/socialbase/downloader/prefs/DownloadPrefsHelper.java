/*
 * Opens a named SharedPreferences file on a background AsyncTask and passes it to a
 * NotificationConfig's onPrefsLoaded callback. setPrefsName must be called with a non-empty name
 * first; until then saveAsync does nothing. saveAsync keeps at most one task in the static
 * saveTask field. The background work locks on the current name string, so callbacks do not
 * overlap while that name is unchanged.
 */
package com.ss.android.socialbase.downloader.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.notification.NotificationConfig;

public class DownloadPrefsHelper {
    private static AsyncTask<Void, Integer, Void> pendingTask;
    private static String prefsName;
    private static AsyncTask<Void, Integer, Void> saveTask;

    public DownloadPrefsHelper() {
    }

    /**
     * Null or empty names are ignored, so a name once set can be replaced but never cleared.
     */
    public static void setPrefsName(String name) {
        if (!TextUtils.isEmpty(name)) {
            prefsName = name;
        }

    }

    public static void saveAsync(final NotificationConfig notificationConfig) {
        final Context context = Downloader.getAppContext();
        // Without an application context or a name there is nothing to open, so the call is
        // dropped silently.
        if (context != null && !TextUtils.isEmpty(prefsName)) {
            if (!TextUtils.isEmpty(prefsName)) {
                // Only one task runs at a time; an unfinished one is cancelled
                if (saveTask != null && saveTask.getStatus() != AsyncTask.Status.FINISHED) {
                    saveTask.cancel(true);
                }

                // Any failure creating or starting the task is swallowed, and the caller gets no
                // signal.
                try {
                    saveTask = new DownloadPrefsHelper.PrefsSaveTask(context, notificationConfig);
                    saveTask.execute(new Void[0]);
                } catch (Throwable ignored) {
                }

            }
        }
    }

    private static class PrefsSaveTask extends AsyncTask<Void, Integer, Void> {
        private Context context;
        private NotificationConfig callback;

        public PrefsSaveTask(Context context, NotificationConfig callback) {
            this.context = context;
            this.callback = callback;
        }

        protected Void saveInBackground(Void... params) {
            try {
                synchronized (DownloadPrefsHelper.prefsName) {
                    // Mode 0 is Context.MODE_PRIVATE. With a null callback the file is still
                    // opened but not used.
                    SharedPreferences dldPreferences = this.context.getSharedPreferences(DownloadPrefsHelper.prefsName, 0);
                    if (this.callback != null) {
                        this.callback.onPrefsLoaded(dldPreferences);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return this.saveInBackground(params);
        }
    }


}
