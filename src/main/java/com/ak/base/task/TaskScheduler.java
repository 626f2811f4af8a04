/*
 * Singleton that runs Tasks on a 4-thread ScheduledThreadPoolExecutor. A repeatCount of 1 gets a
 * single delayed run; any other count gets a fixed-rate schedule. Each future is stored under the
 * task's key so cancel can stop and forget it. Tasks call cancel on themselves from run.
 */
package com.ak.base.task;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * task scheduler
 *
 */
public class TaskScheduler {

    /**
     * The lazily built singleton is checked twice, with volatile, following the double-checked
     * pattern.
     */
    private static volatile TaskScheduler instance = null;
    /**
     * Null only if construction threw; getExecutor then creates it on first use.
     */
    private ScheduledThreadPoolExecutor executor;
    private ConcurrentHashMap<String, ScheduledFuture<?>> futures;

    private TaskScheduler() {
        try {
            executor = new ScheduledThreadPoolExecutor(4);
        } catch (Throwable e) {
        }
        futures = new ConcurrentHashMap<String, ScheduledFuture<?>>(8);
    }

    public static TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    private ScheduledThreadPoolExecutor getExecutor() {
        if(executor == null) {
            executor = new ScheduledThreadPoolExecutor(4);
        }
        return executor;
    }

    public final void schedule(Task task) {
        if (task == null) {
            return;
        }
        try {
            // For fixed rate, a period of 0 or less makes scheduleAtFixedRate throw
            // IllegalArgumentException, which is swallowed, so the task is never scheduled.
            ScheduledFuture<?> future = (task.getRepeatCount() == 1) ? getExecutor()
                    .schedule(task, task.getDelay(), TimeUnit.MILLISECONDS)
                    : getExecutor().scheduleAtFixedRate(task, task.getDelay(),
                    task.getPeriod(), TimeUnit.MILLISECONDS);
            // Scheduling under a key already present replaces the stored future; cancel then
            // reaches only the latest one.
            futures.put(task.getKey(), future);
        } catch (Throwable e) {
        }
    }

    public final void cancel(Task task) {
        if (task == null) {
            return;
        }
        if (!futures.containsKey(task.getKey())) {
            return;
        }
        // cancel(true) also interrupts the task if it is running at that moment.
        futures.get(task.getKey()).cancel(true);
        futures.remove(task.getKey());
    }
}
