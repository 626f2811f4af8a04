package com.ak.threadpool.task;

import java.util.concurrent.Callable;

/**
 * A named Callable for the pool's static helpers (Task.submit, Task.post).
 */
public abstract class BaseTask<T> implements Callable<T> {
    private final String name;
    private final int priority;

    public BaseTask(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public final String getName() {
        return name;
    }

    public final int getPriority() {
        return priority;
    }

    @Override
    public abstract T call();
}
