package com.ak.threadpool.executor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Keeps one ThreadPoolExecutor per name.
 */
public class DefaultExecutorProvider implements ExecutorProvider {
    private final Map<String, ThreadPoolExecutor> executors = new ConcurrentHashMap<>();

    @Override
    public Executor getExecutor(String name) {
        return executors.get(name);
    }

    @Override
    public Executor createExecutor(ThreadPoolConfig config) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(config.getCorePoolSize(),
                config.getMaxPoolSize(), config.getKeepAliveTime(), TimeUnit.MILLISECONDS,
                config.getWorkQueue(), config.getThreadFactory());
        executors.put(config.getName(), executor);
        return executor;
    }

    @Override
    public void addConfig(ThreadPoolConfig config) {
        createExecutor(config);
    }
}
