package com.ak.base.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ak.base.app.AppUtils;
import com.ak.threadpool.task.Task;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    static class CountingTask extends com.ak.base.task.Task {
        final AtomicInteger runs = new AtomicInteger();
        final CountDownLatch done;

        CountingTask(int expected) {
            done = new CountDownLatch(expected);
        }

        @Override
        protected void execute() {
            runs.incrementAndGet();
            done.countDown();
        }
    }

    @Test
    public void delayedAndPeriodicTasksRunAsSet() throws Exception {
        CountingTask once = new CountingTask(1);
        once.setDelay(50);
        CountingTask periodic = new CountingTask(3);
        periodic.setRepeatCount(3);
        periodic.setPeriod(20);

        long start = System.currentTimeMillis();
        TaskScheduler.getInstance().schedule(once);
        TaskScheduler.getInstance().schedule(periodic);

        assertTrue(once.done.await(2, TimeUnit.SECONDS));
        assertTrue(System.currentTimeMillis() - start >= 50);
        assertTrue(periodic.done.await(2, TimeUnit.SECONDS));
        Thread.sleep(200);
        assertEquals(1, once.runs.get());
        assertEquals(3, periodic.runs.get());
    }

    static class Once extends SingleRunTask {
        int runs;

        Once(String name, long interval, boolean force) {
            super(name, interval, force);
        }

        @Override
        protected void onRun() {
            runs++;
        }

        @Override
        protected String getFilePrefix() {
            return RuntimeEnvironment.getApplication().getFilesDir() + File.separator;
        }
    }

    @Test
    public void singleRunTaskRunsOncePerInterval() {
        Once first = new Once("daily", 60_000, false);
        first.execute();
        first.execute();
        assertEquals(1, first.runs);

        Once other = new Once("daily", 60_000, false);
        other.execute();
        assertEquals(0, other.runs);

        Once forced = new Once("daily", 60_000, true);
        forced.execute();
        assertEquals(1, forced.runs);
        assertTrue(new Once("short", 0, false).isMarkerExists());
    }

    @Test
    public void poolWorkRunsOffTheMainThreadAndUiWorkOnIt() throws Exception {
        AtomicReference<Thread> ui = new AtomicReference<>();
        CountDownLatch posted = new CountDownLatch(1);
        Task.submit(() -> {
            assertFalse(Looper.myLooper() == Looper.getMainLooper());
            AppUtils.post(() -> ui.set(Thread.currentThread()));
            posted.countDown();
            return null;
        });
        assertTrue(posted.await(2, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper().getThread(), ui.get());
    }
}
