package com.melbelix.utils;

import a.a.ak;
import a.a.aq;

/**
 * 线程调度与简单数据传递的工具类
 */
public class ResponseUtils {

    /**
     * 设置订阅线程与观察线程
     */
    public static <T> aq<T> applySchedulers(ak<T> observable) {
        return observable
                .b(a.a.m.b_2.b())
                .a(a.a.a.b.a_2.a());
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
