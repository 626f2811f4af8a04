package com.ak.threadpool.executor;

import java.util.concurrent.Executor;

/**
 * Registry of named thread pools.
 */
public interface ExecutorProvider {
    Executor getExecutor(String name);

    /** Creates the pool that the config describes and registers it under the config's name. */
    Executor createExecutor(ThreadPoolConfig config);

    /** Same as createExecutor. */
    void addConfig(ThreadPoolConfig config);
}
