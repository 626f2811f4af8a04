package com.androidquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebDialogTest {

    /** The web dialog shows its spinner message and loads its page. */
    @Test
    public void showsAndLoadsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebDialog dialog = new WebDialog(activity, "http://127.0.0.1/page", null);
        dialog.setLoadingMessage("Loading");
        dialog.show();
        dialog.load();
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(dialog.isShowing());
        assertEquals("http://127.0.0.1/page", shadowOf((WebView) root.getChildAt(0)).getLastLoadedUrl());
        assertEquals("Loading", ((TextView) ((ViewGroup) root.getChildAt(1)).getChildAt(1)).getText().toString());
    }
}
