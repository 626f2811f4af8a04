package com.ak.threadpool.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * The main-thread executor: AppUtils.post hands it UI work from other threads.
 */
public final class ThreadPool {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Executor EXECUTOR = MAIN::post;

    private ThreadPool() {
    }

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
