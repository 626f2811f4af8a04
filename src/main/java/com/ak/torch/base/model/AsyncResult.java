package com.ak.torch.base.model;

/**
 * 异步操作结果:状态、结果码、描述与数据
 */
public class AsyncResult<T> {

    public enum AdStatus {
        SUCCESS, FAILED
    }

    public AdStatus status;
    public int code;
    public String message;
    public T data;
}
