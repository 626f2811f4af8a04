package com.ll.melbelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.ll.freereader2.R;
import com.ll.melbelix.bookparser.BookParserLoader;
import com.ll.melbelix.update.UpdateManager;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A newer version on the server shows the update dialog, downloads and installs; the parser plugin is fetched too. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void newerVersionShowsDialogDownloadsAndInstalls() throws Exception {
        byte[] apk = "new app apk".getBytes("UTF-8");
        byte[] plugin = "parser plugin".getBytes("UTF-8");
        BookServers.get().publishRelease(171, "1.7.1", "更快的翻页", false, apk);
        BookServers.get().publishParser(plugin);
        // FileDownloader's service runs in this process under Robolectric
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class),
                service.onBind(new Intent()));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        UpdateManager.getInstance().checkUpdate(activity, true);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("updageSelf") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("updageSelf");
        assertEquals("v1.7.1", ((TextView) dialog.getDialog().findViewById(R.id.txv_version)).getText().toString());
        assertEquals("更快的翻页", ((TextView) dialog.getDialog().findViewById(R.id.txv_msg_prompt)).getText().toString());

        // the downloaded plugin (checked against its md5 name) replaces the parser apk
        File parserApk = BookParserLoader.getInstance().getParserApk(activity);
        await(parserApk::exists);
        assertArrayEquals(plugin, Files.readAllBytes(parserApk.toPath()));

        dialog.getDialog().findViewById(R.id.btn1).performClick();
        Intent[] install = new Intent[1];
        await(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getData().toString().startsWith("content://com.ll.freereader2.fileprovider/download/"));
        File downloaded = new File(new File(activity.getFilesDir(), "download"), install[0].getData().getLastPathSegment());
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        throw new AssertionError("timed out");
    }
}
