/*
 * Reflection helpers that load classes by name, find and call methods that may be non-public and
 * declared on a superclass, and turn a Binder into an AIDL interface through a Stub's static
 * asInterface. getStubInterface chains getClassForName and callAsInterface, and invokeMethod
 * relies on findDeclaredMethod. Each checked reflection failure is rethrown as a RuntimeException
 * with the cause attached.
 */
package com.melbelix.utils;

import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射相关的工具类
 */
public class ReflectionUtils {

    /**
     * This is the binary name of a nested Stub class, with the dollar sign that Class.forName
     * expects for nested classes.
     */
    public final static String MOUNT_SERVICE_STUB = "android.os.storage.IMountService$Stub";

    /**
     * 根据类名获取一个类
     */
    public static Class getClassForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("getClass exception, className = " + className, e);
        }
    }

    /**
     * 调用一个Stub.asInterface
     */
    public static Object callAsInterface(Class stubInterface, IBinder binder) {
        try {
            Method asInterface =  stubInterface.getDeclaredMethod("asInterface", IBinder.class);
            // asInterface is static, so invoke gets a null receiver.
            return asInterface.invoke(null, binder);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 调用一个方法
     * @param receiver 被调用者的对象
     * @param methodName 方法名
     * @param methodParams 方法参数
     * @param args 传入参数
     * @return 方法返回值
     */
    public static Object invokeMethod(Object receiver, String methodName,
                                      Class<?>[] methodParams, Object... args) {
        try {
            Method method = findDeclaredMethod(receiver, methodName, methodParams);
            // This lets private or protected methods found by findDeclaredMethod be invoked.
            method.setAccessible(true);
            return method.invoke(receiver, args);
        } catch (Exception e) {
            throw new RuntimeException("invokeMethod exception, receiver = " + receiver
                    + ", methodName = " + methodName, e);
        }
    }

    /**
     * 根据类名，调用AIDL Stub的asInterface方法
     * @param className 类名
     * @param binder 服务的 Binder
     * @return asInterface 返回的接口对象
     */
    public static Object getStubInterface(String className, IBinder binder) {
        Class stubInterface = getClassForName(className);
        return callAsInterface(stubInterface, binder);
    }

    /**
     * 根据方法查找，自动向上查找父类
     */
    public static Method findDeclaredMethod(Object receiver, String methodName,
                                            Class<?>... params) {
        Class klass;
        // A Class passed as receiver is searched directly, which allows static methods to be
        // found, while any other object is searched from its runtime class.
        if (receiver instanceof Class) {
            klass = (Class) receiver;
        } else {
            klass = receiver.getClass();
        }
        // Each failed lookup moves one level up, so a method declared only in a parent is found on
        // the second pass. Object itself is never searched, so its methods end in the
        // RuntimeException.
        while (klass != Object.class) {
            try {
                return klass.getDeclaredMethod(methodName, params);
            } catch (Exception e) {
                klass = klass.getSuperclass();
            }
        }
        throw new RuntimeException("getDeclaredMethod exception, object = "
                + receiver + ", methodName = " + methodName);
    }
}
