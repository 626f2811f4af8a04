/*
 * Holds an RxJava helper that runs a Single's work on the io scheduler and delivers its result on
 * the Android main thread, plus a small immutable two-value holder.
 */
package com.melbelix.utils;

import io.reactivex.Single;
import io.reactivex.SingleSource;

/**
 * 线程调度与简单数据传递的工具类
 */
public class ResponseUtils {

    /**
     * 设置订阅线程与观察线程
     */
    public static <T> SingleSource<T> applySchedulers(Single<T> observable) {
        return observable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 简单实现的Pair，用于多数据传递
     */
    public static class Pair<A, B> {
        public final A first;
        public final B second;

        public Pair(A f, B s) {
            this.first = f;
            this.second = s;
        }
    }
}
