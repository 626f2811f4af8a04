/*
 * Creates the value on the first get with double-checked locking on this; volatile makes it
 * visible to other threads, and a null from create() is retried next time.
 */
package com.velraria.base.utils;

public abstract class LazyValue<T> {
    private volatile T value;

    protected abstract T create();

    public final T get() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = create();
                }
            }
        }

        return value;
    }
}
