package com.ak.base.observer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ak.base.app.TestContext;
import com.ak.base.network.ConnectivityObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObserverHubTest {

    static class Recorder implements EventListener {
        final List<Object> tags = new CopyOnWriteArrayList<>();
        final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public void onEvent(ObserverHub hub, Event event) {
            tags.add(event.tag);
            latch.countDown();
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
    public void aBroadcastBecomesAnEvent() throws Exception {
        TestContext.reset();
        TestContext.clear(ConnectivityObserver.class, "instance", "receiver");
        Recorder recorder = new Recorder();
        ConnectivityObserver observer = ConnectivityObserver.getInstance();
        observer.addTag(recorder, Intent.ACTION_PACKAGE_ADDED);

        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();

        recorder.latch.await(5, TimeUnit.SECONDS);
        assertEquals(Intent.ACTION_PACKAGE_ADDED, recorder.tags.get(0));
    }
}
