package com.ll.melbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.ak.base.app.TestContext;
import com.ak.torch.core.Core;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.stub.AdServer;
import com.ll.freereader2.R;
import com.ll.melbelix.ui.dialog.BackPressAdDialog;
import com.velraria.base.utils.PathUtils;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The exit dialog shows the torch native ad that the ad platform (stand-in) answers for its space. */
@RunWith(RobolectricTestRunner.class)
public class BackPressAdDialogTest {
    private AdServer server;

    @After
    public void stop() {
        System.clearProperty("torch.server");
        System.clearProperty("torch.server.key");
        server.stop();
    }

    @Test
    public void theAdOfTheSpaceIsShownInTheDialog() throws Exception {
        server = new AdServer(0);
        System.setProperty("torch.server", server.url());
        System.setProperty("torch.server.key", server.publicKey());
        TestContext.reset();
        TestContext.clear(PathUtils.class, "filesDirPath", "cacheDirPath", "externalDirPath");
        Field initialized = Core.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(Core.getInstance(), false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TorchAd.initSdk(activity, "demo", false, false);

        BackPressAdDialog dialog = new BackPressAdDialog();
        dialog.loadAdForSpace("feed");
        dialog.reloadAd();
        dialog.showDialog(activity.getSupportFragmentManager());
        TextView message = null;
        for (int i = 0; i < 200 && (message == null || message.length() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            message = dialog.getDialog() == null ? null : (TextView) dialog.getDialog().findViewById(R.id.ad_msg);
        }
        assertEquals("Chosen by the strategy config", message.getText().toString());
        assertEquals("Open", ((TextView) dialog.getDialog().findViewById(R.id.ad_goto)).getText().toString());
        for (int i = 0; i < 100 && !server.hits().contains("/track/imp?adid=f1"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(server.hits().contains("/track/imp?adid=f1"));
    }
}
