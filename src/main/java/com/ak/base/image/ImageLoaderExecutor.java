/*
 * Lazily created singleton that runs image work on a named pool, "executor_image", held by the
 * shared ThreadPoolManager's ExecutorProvider. The constructor builds an ExecutorSetup, which
 * registers that pool's configuration with the provider. Every execute call then looks the pool up
 * by the same name and hands it the runnable. The configuration uses ImageThreadFactory and sizes
 * the pool from the CPU count.
 */
package com.ak.base.image;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;

import com.ak.threadpool.ThreadPoolManager;
import com.ak.threadpool.executor.ExecutorProvider;
import com.ak.threadpool.executor.ThreadPoolConfig;

class ImageLoaderExecutor {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ImageLoaderExecutor instance;
    private ExecutorProvider executorPool;
    private ExecutorSetup setup;
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();

    private ImageLoaderExecutor() {
        executorPool = ThreadPoolManager.getInstance().getExecutorProvider();
        setup = new ExecutorSetup();
        // Registration happens here, once, so the named pool is configured before any execute call
        // on this instance.
        setup.configure();
    }

    public static ImageLoaderExecutor getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderExecutor.class) {
                if (instance == null) {
                    instance = new ImageLoaderExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * 在图片线程池中执行任务
     *
     * @param command
     */
    public final void execute(Runnable command) {
        executorPool.getExecutor("executor_image").execute(command);
    }

    /**
     * executor setup or configure
     */
    final class ExecutorSetup {
        private final ThreadFactory threadFactory = new ImageThreadFactory();
        private ImageLoaderExecutor outer = ImageLoaderExecutor.this;

        public final void configure() {
            try {
                ThreadPoolConfig config = new ThreadPoolConfig();
                // 设置线程池名称
                config.setName("executor_image");
                // 设置核心线程数
                config.setCorePoolSize(cpuCount + 1);
                // 设置最大线程数
                config.setMaxPoolSize((cpuCount << 1) + 1);
                // 设置线程存活时间
                config.setKeepAliveTime(10000L);
                // 设置线程创建工厂
                config.setThreadFactory(threadFactory);
                // 设置工作队列
                config.setWorkQueue(new LinkedBlockingQueue<Runnable>());
                // 添加新配置
                outer.executorPool.addConfig(config);
            } catch (Throwable e) {
                // A configuration failure is only printed; the instance is still created, so
                // execute will still ask the provider for the pool by name.
                e.printStackTrace();
            }
        }
    }

}
