/*
 * Runs HttpTask instances on a shared thread pool that is created on first use.
 */
package com.ak.base.http;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class HttpExecutor {

    private static ThreadPoolExecutor executor;

    private static HttpExecutor instance;
    private Object lock = new Object();

    private HttpExecutor() {
        // A core size of 0 with a SynchronousQueue means nothing waits in a queue. Each task goes
        // to an idle thread or a new one, with no upper bound, and threads idle for 10 s exit.
        executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 10, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    public static HttpExecutor getInstance() {
        if (instance == null) {
            instance = new HttpExecutor();
        }
        return instance;
    }

    public final void submit(HttpTask runnable) {
        synchronized (this.lock) {
            synchronized (this.lock) {
                if (runnable != null) {
                    try {
                        // A null task is ignored. A rejected task is dropped with no callback,
                        // because every throwable from execute is swallowed.
                        executor.execute(runnable);
                    } catch (Throwable ignored) {

                    }
                }
            }
        }
    }


}
