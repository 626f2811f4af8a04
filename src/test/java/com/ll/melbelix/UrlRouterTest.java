package com.ll.melbelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The routes of UrlRouter: web pages, native functions, and nothing for an empty URL. */
@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {

    @Test
    public void routes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);

        UrlRouter.route(activity, "webview@http://h/a.html", null);
        Intent web = shadow.getNextStartedActivity();
        assertEquals(UrlRouter.WEB_ACTIVITY, web.getComponent().getClassName());
        assertEquals("http://h/a.html", web.getStringExtra("url"));

        UrlRouter.route(activity, "https://h/b.html", null);
        assertEquals("https://h/b.html", shadow.getNextStartedActivity().getStringExtra("url"));

        List<String> actions = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, new IntentFilter("gotoBookStore"));
        UrlRouter.route(activity, "function@gotoBookStore", null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, actions.size());

        UrlRouter.route(activity, "", null);
        UrlRouter.route(activity, "unknown", null);
        assertNull(shadow.getNextStartedActivity());
    }
}
