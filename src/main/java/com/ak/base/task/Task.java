/*
 * Base for runnables scheduled by TaskScheduler. It holds the delay, period and repeat count, plus
 * a key from DeviceInfo.getUuid() under which the scheduler stores its future. run counts
 * executions and, once the limit is passed, cancels itself through the scheduler.
 */
package com.ak.base.task;

import com.velraria.base.utils.DeviceInfo;

/**
 * 由 TaskScheduler 调度执行的任务,支持延迟与重复执行
 */
public abstract class Task implements Runnable{

    private String key;
    private long period;// 间隔
    private long delay;// 延迟
    private int executedCount;// 已执行次数
    protected int repeatCount;// 重复次数

    public Task() {
        executedCount = 0;
        period = 0;
        repeatCount = 1;// 默认执行1次
        delay = 0;
        key = DeviceInfo.getUuid();
    }

    /**
     * 设置重复次数
     *
     * @param count
     */
    public final void setRepeatCount(int count) {
        repeatCount = count;
    }

    /**
     * 设置重复间隔,repeatCount!=1时有效
     */
    public final void setPeriod(long period) {
        this.period = period;
    }

    /**
     * 设置延迟,开始时间=当前时间+delay
     */
    public final void setDelay(long delay) {
        this.delay = delay;
    }

    protected abstract void execute();

    @Override
    public void run() {
        // Example with repeatCount 3: calls 1–3 execute, call 4 cancels and resets the count. A
        // repeatCount of 0 or less skips counting, so the task repeats until cancelled elsewhere.
        if (repeatCount > 0) {
            executedCount++;
            if (executedCount > repeatCount) {
                TaskScheduler.getInstance().cancel(this);
                executedCount = 0;
                return;
            }
        }
        execute();
        // One-shot tasks remove their own future from the scheduler after executing, so its map
        // does not keep stale entries.
        if (repeatCount == 1) {// 对于非重复的任务在执行完成后必须删除
            TaskScheduler.getInstance().cancel(this);
        }
    }

    /**
     * 获得延迟
     *
     * @return
     */
    public final long getDelay() {
        return delay;
    }

    /**
     * 获得key
     *
     * @return
     */
    public final String getKey() {
        return key;
    }

    /**
     * 获得间隔
     *
     * @return
     */
    public final long getPeriod() {
        return period;
    }

    /**
     * 获得重复次数
     *
     * @return
     */
    public final int getRepeatCount() {
        return repeatCount;
    }

}
