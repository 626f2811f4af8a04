package com.ak.async.threadpool;

/**
 * 任务完成后的后续处理
 */
public interface Continuation<T, R> {
    R then(Task<T> task) throws Exception;
}
