/*
 * Background task that calls a static method by reflection; any error is swallowed, and call
 * always returns null.
 */
package com.ak.torch.base.tool;

import com.ak.threadpool.task.BaseTask;

import java.lang.reflect.Method;

final class MethodInvokeTask extends BaseTask {

    private Method method;
    private String[] args;

    MethodInvokeTask(String taskName, Method method, String[] args) {
        super(taskName, 99);
        this.method = method;
        this.args = args;
    }

    private Void invokeMethod() {
        try {
            method.setAccessible(true);
            // Wrapping args in Object[] passes the whole array as one parameter instead of
            // spreading it as varargs.
            method.invoke(null, new Object[]{args});
        } catch (Throwable e) {
        }
        return null;
    }

    @Override
    public final Object call() {
        return invokeMethod();
    }
}
