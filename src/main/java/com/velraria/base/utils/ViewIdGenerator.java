/*
 * Hands out ids from 1 up to 16777215 and then wraps back to 1. A compare-and-set loop keeps
 * concurrent callers from receiving the same id.
 */
package com.velraria.base.utils;

import java.util.concurrent.atomic.AtomicInteger;

public final class ViewIdGenerator {
    private static final AtomicInteger counter = new AtomicInteger(1);

    public static int nextId() {
        int current;
        int next;
        do {
            current = counter.get();
            next = current + 1;
            if(next > 16777215) {
                next = 1;
            }
        } while(!counter.compareAndSet(current, next));
        return current;
    }

}
