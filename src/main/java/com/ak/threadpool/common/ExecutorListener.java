package com.ak.threadpool.common;

/**
 * Hears failures of pool tasks.
 */
public interface ExecutorListener {
    void onExceptionCatched(Throwable e);
}
