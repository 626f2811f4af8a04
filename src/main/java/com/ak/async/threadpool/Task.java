package com.ak.async.threadpool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 异步任务:在给定线程池上运行 Callable,完成后在指定线程池上运行后续处理(结果与异常不保留)
 */
public final class Task<T> {
    public static final Executor backgroundExecutor = Executors.newCachedThreadPool();
    public static final Executor mainExecutor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private final Object lock = new Object();
    private boolean completed;
    private Runnable next;

    public static <T> Task<T> callAsync(final Callable<T> callable, Executor executor) {
        final Task<T> task = new Task<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callable.call();
                } catch (Exception ignored) {
                }
                task.complete();
            }
        });
        return task;
    }

    public <R> Task<R> continueWith(final Continuation<T, R> continuation, final Executor executor) {
        final Task<R> task = new Task<>();
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            continuation.then(Task.this);
                        } catch (Exception ignored) {
                        }
                        task.complete();
                    }
                });
            }
        };
        synchronized (lock) {
            if (!completed) {
                final Runnable prev = next;
                next = prev == null ? run : new Runnable() {
                    @Override
                    public void run() {
                        prev.run();
                        run.run();
                    }
                };
                return task;
            }
        }
        run.run();
        return task;
    }

    private void complete() {
        Runnable run;
        synchronized (lock) {
            completed = true;
            run = next;
        }
        if (run != null) {
            run.run();
        }
    }
}
