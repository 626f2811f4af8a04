package com.ak.base.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.ak.base.app.TestContext;
import com.ak.base.network.ConnectivityObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObserverHubTest {

    static class Recorder implements EventListener {
        final List<Object> tags = new CopyOnWriteArrayList<>();
        final Semaphore events = new Semaphore(0);

        @Override
        public void onEvent(ObserverHub hub, Event event) {
            tags.add(event.tag);
            events.release();
        }

        @Override
        public boolean isSynchronized() {
            return false;
        }
    }

    static class Hub extends ObserverHub {
        void send(Event event) {
            markDirty();
            post(event);
        }
    }

    @Test
    public void listenersGetOnlyTheirTags() {
        Hub hub = new Hub();
        Recorder all = new Recorder();
        Recorder tagged = new Recorder();
        hub.register(all);
        hub.addTag(tagged, "wanted");

        hub.send(new Event("x", "wanted"));
        hub.send(new Event("y", "other"));
        hub.unregister(all);
        hub.send(new Event("z", "wanted"));

        assertEquals(List.of("wanted", "other"), all.tags);
        assertEquals(List.of("wanted", "wanted"), tagged.tags);
    }

    @Test
    public void eachBroadcastBecomesOneEvent() throws Exception {
        TestContext.reset();
        TestContext.clear(ConnectivityObserver.class, "instance", "receiver");
        Recorder recorder = new Recorder();
        ConnectivityObserver.getInstance().register(recorder);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.events.tryAcquire(5, TimeUnit.SECONDS));
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.events.tryAcquire(5, TimeUnit.SECONDS));

        assertFalse(recorder.events.tryAcquire(1, TimeUnit.SECONDS));
        assertEquals(List.of(ConnectivityManager.CONNECTIVITY_ACTION, Intent.ACTION_PACKAGE_ADDED), recorder.tags);
    }
}
