package com.ak.threadpool.task;

import android.os.Handler;
import android.os.Looper;

import com.ak.threadpool.ThreadPoolManager;

import java.util.concurrent.Callable;

/**
 * A named unit of pool work; the static helpers run a Callable on the background pool or on the
 * main thread.
 */
public abstract class Task implements Runnable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String name;
    private final int priority;

    public Task(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public final String getName() {
        return name;
    }

    public final int getPriority() {
        return priority;
    }

    /** Runs the callable on the background pool. */
    public static void submit(Callable callable) {
        ThreadPoolManager.getInstance().execute(new CallableTask(callable));
    }

    /** Runs the callable on the background pool. */
    public static void execute(Callable callable) {
        submit(callable);
    }

    /** Runs the callable on the main thread: at once when already there, else posted. */
    public static void post(Callable callable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new CallableTask(callable).run();
        } else {
            postToMain(callable);
        }
    }

    /** Posts the callable to the main thread's queue. */
    public static void postToMain(Callable callable) {
        MAIN.post(new CallableTask(callable));
    }

    private static final class CallableTask extends Task {
        private final Callable callable;

        CallableTask(Callable callable) {
            super(String.valueOf(callable), 1);
            this.callable = callable;
        }

        @Override
        public void run() {
            try {
                callable.call();
            } catch (Throwable e) {
                if (ThreadPoolManager.getInstance().getListener() != null) {
                    ThreadPoolManager.getInstance().getListener().onExceptionCatched(e);
                }
            }
        }
    }
}
