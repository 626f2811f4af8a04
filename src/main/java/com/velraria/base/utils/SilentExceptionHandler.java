/*
 * Uncaught-exception handler that ignores every exception it receives.
 */
package com.velraria.base.utils;

final class SilentExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(Thread t, Throwable e) {
    }
}
