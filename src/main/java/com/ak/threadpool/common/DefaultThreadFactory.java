package com.ak.threadpool.common;

import com.ak.threadpool.ThreadPoolManager;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes pool threads whose task failures go to the pool listener.
 */
public class DefaultThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(final Runnable r) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } catch (Throwable e) {
                    ExecutorListener listener = ThreadPoolManager.getInstance().getListener();
                    if (listener != null) {
                        listener.onExceptionCatched(e);
                    } else {
                        e.printStackTrace();
                    }
                }
            }
        }, "ak_pool_" + count.incrementAndGet());
    }
}
