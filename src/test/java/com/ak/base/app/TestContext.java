package com.ak.base.app;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new Application for every test but keeps static fields: this points
 * AppUtils at the current test's Application again.
 */
public final class TestContext {
    private TestContext() {
    }

    public static void reset() {
        try {
            Field field = AppUtils.class.getDeclaredField("context");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
