package com.ll.melbelix;

import static com.ll.melbelix.UpdateTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.ak.torch.shell.landingpage.TorchActivity;
import com.ak.torch.stub.AdServer;
import com.ll.freereader2.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Back on the main screen shows the ad that the app's own SDK start loads for the back-press space. */
@RunWith(RobolectricTestRunner.class)
public class BackPressAdDialogTest {
    private static AdServer server;

    /** Runs before the Application starts the SDKs. */
    @BeforeClass
    public static void servers() throws Exception {
        BookServers.get();
        server = new AdServer(0);
        System.setProperty("torch.server", server.url());
        System.setProperty("torch.server.key", server.publicKey());
    }

    @Test
    public void backShowsTheSpaceAdWhoseTapIsTrackedAndQuitFinishes() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        await(() -> server.hits().contains("/external/app/info"));

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("backpressdialog");
        await(() -> dialog.getDialog() != null && ((TextView) dialog.getDialog().findViewById(R.id.ad_msg)).length() > 0);
        assertEquals("Three free chapters tonight", ((TextView) dialog.getDialog().findViewById(R.id.ad_msg)).getText().toString());
        assertEquals("Read", ((TextView) dialog.getDialog().findViewById(R.id.ad_goto)).getText().toString());
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.msg).getVisibility());
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.msg_unfinish).getVisibility());

        dialog.getDialog().findViewById(R.id.msg).performClick();
        await(() -> server.hits().contains("/track/clk?adid=q1"));
        // back from the ad's landing page, the dialog still shows the ad
        assertEquals(TorchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        main.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.msg).getVisibility());
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.msg_unfinish).getVisibility());
        dialog.getDialog().findViewById(R.id.btn_quit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
