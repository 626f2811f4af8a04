package com.ak.base.app;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new Application for every test but keeps static fields: this points
 * AppUtils at the current test's Application again, and clears singletons that hold the old one.
 */
public final class TestContext {
    private TestContext() {
    }

    public static void reset() {
        clear(AppUtils.class, "context");
    }

    public static void clear(Class<?> type, String... fields) {
        try {
            for (String name : fields) {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
