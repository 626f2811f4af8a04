package com.ss.android.socialbase.downloader.prefs;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.ss.android.socialbase.downloader.downloader.Downloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadPrefsHelperTest {

    /** The named prefs load off the main thread and reach the callback. */
    @Test
    public void loadsPrefsIntoCallback() throws Exception {
        Downloader.getAppContext().getSharedPreferences("dl_prefs", 0).edit().putInt("n", 3).commit();
        DownloadPrefsHelper.setPrefsName("dl_prefs");
        ArrayBlockingQueue<SharedPreferences> loaded = new ArrayBlockingQueue<>(1);
        DownloadPrefsHelper.saveAsync(loaded::add);
        assertEquals(3, loaded.poll(5, TimeUnit.SECONDS).getInt("n", 0));
    }
}
