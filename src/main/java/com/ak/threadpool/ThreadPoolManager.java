/*
 * Keeps one process-wide manager that creates a named background executor when it is first built
 * and routes every submitted Task to it. The constructor sets the provider before PoolInitializer
 * registers the executor, and execute looks that executor up by the same name.
 */
package com.ak.threadpool;

import com.ak.threadpool.common.DefaultThreadFactory;
import com.ak.threadpool.common.ExecutorListener;
import com.ak.threadpool.executor.DefaultExecutorProvider;
import com.ak.threadpool.executor.ExecutorProvider;
import com.ak.threadpool.task.Task;
import com.ak.threadpool.executor.ThreadPoolConfig;

import java.util.concurrent.SynchronousQueue;

public class ThreadPoolManager {
    private static volatile ThreadPoolManager sInstance;

    private ExecutorProvider mExecutorProvider = null;
    private ExecutorListener mListener = null;
    /**
     * Initialized at declaration, which runs before the constructor body, so it exists when the
     * constructor calls initPool; as an inner class it reaches mExecutorProvider directly.
     */
    private PoolInitializer mInitializer = new PoolInitializer();

    private ThreadPoolManager() {
        mExecutorProvider = new DefaultExecutorProvider();
        mInitializer.initPool();
    }

    public static ThreadPoolManager getInstance() {
        // Double-checked locking with volatile on sInstance. Keep the inner check so that only
        // one manager is created.
        if (sInstance == null) {
            synchronized (ThreadPoolManager.class) {
                if (sInstance == null) {
                    sInstance = new ThreadPoolManager();
                }
            }
        }
        return sInstance;
    }

    public final void setListener(ExecutorListener listener) {
        mListener = listener;
    }

    public final void execute(Task task) {
        // The name must match the one initPool registers; if that setup threw, its failure was
        // swallowed there.
        mExecutorProvider.getExecutor("executor_background_lib").execute(task);
    }

    public final ExecutorListener getListener() {
        return mListener;
    }

    public final ExecutorProvider getExecutorProvider() {
        return mExecutorProvider;
    }

    private final class PoolInitializer {
        public final void initPool() {
            try {
                ThreadPoolConfig config = new ThreadPoolConfig();
                config.setName("executor_background_lib");
                config.setCorePoolSize(0);
                config.setMaxPoolSize(Integer.MAX_VALUE);
                config.setKeepAliveTime(60000L);
                config.setThreadFactory(new DefaultThreadFactory());
                // A SynchronousQueue holds no tasks: each hand-off waits for a taker, so the pool
                // has no waiting queue of its own.
                config.setWorkQueue(new SynchronousQueue());
                mExecutorProvider.createExecutor(config);
            } catch (Throwable ignore) {
            }
        }
    }
}
