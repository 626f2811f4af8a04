/*
 * Writes tagged messages to the Android log, using a tag that can be taken once from a
 * LogTagProvider. setEnabled(false) silences info, debug and logThrowable, while error and
 * errorMessage log regardless. Each call goes through buildTag, then print, which splits long
 * text, then dispatch, which picks the Log method by level and decides whether to attach the
 * throwable. A Throwable whose message is the marker IlogThrowable stands for no throwable at all.
 */
package com.ak.base.log;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

/**
 * 日志打印类
 */
public final class Logger {

    private static LogTagProvider tagProvider;

    /**
     * Starts as AKLIB. Once it has been replaced by a provider tag that differs from AKLIB, the
     * provider is no longer asked.
     */
    private static String tag = "AKLIB";

    /**
     * 长信息每4000个字符分行打印
     */
    private static void print(final int level, String TAG, String msg, @NonNull Throwable tr) {

        if (msg == null) {
            msg = "null";
        }
        // Splitting is by bytes of the default charset: a 9000-byte message goes out as three
        // calls of 4000, 4000 and 1000 bytes, each with the same tag and throwable.
        byte[] bytes = msg.getBytes();
        int length = bytes.length;
        if (length <= 4000) {
            dispatch(level, TAG, msg, tr);
        } else {
            for (int i = 0; i < length; i += 4000) {
                int count = Math.min(length - i, 4000);
                dispatch(level, TAG, new String(bytes, i, count), tr);
            }
        }
    }

    public static void setTagProvider(LogTagProvider tagProvider) {
        Logger.tagProvider = tagProvider;
    }

    private static boolean enabled = true;

    /**
     * info 推送
     */
    public static void info(String msg) {

        if (enabled) {
            print(LogLevel.INFO, buildTag("M"), msg, new Throwable("IlogThrowable"));
        }
    }

    /**
     * error 日志推送
     */
    public static void error(@NonNull String msg, @Nullable Throwable throwable) {

        if (throwable == null) {
            throwable = new Throwable("IlogThrowable");
        }
        print(LogLevel.ERROR, buildTag("M"), msg, throwable);
        // A null throwable is logged as the marker, so no stack trace is printed.
        if (!"IlogThrowable".equals(throwable.getMessage())) {
            throwable.printStackTrace();
        }
    }

    /**
     * log 异常推送
     */
    public static void logThrowable(@NonNull Throwable e) {

        if (enabled) {
            e.printStackTrace();
            // The message becomes the string null, and the throwable goes to the log with its
            // trace in addition to the stderr print above.
            print(LogLevel.DEBUG, buildTag("O"), null, e);
        }
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    /**
     * 不同log 等级调用输出
     */
    private static int dispatch(int level, @Nullable String tag, @NonNull String msg,
                                @NonNull Throwable e) {
        // Returns Log's result, or -1 for an unknown level; print ignores it.
        int mLevel = -1;
        // A throwable with an empty message is printed together with its stack trace.
        boolean m = "IlogThrowable".equals(e.getMessage());
        if (level == LogLevel.INFO) {
            if (m) {
                mLevel = Log.i(tag, msg);
            } else {
                mLevel = Log.i(tag, msg, e);
            }
        } else if (level == LogLevel.DEBUG) {
            if (m) {
                mLevel = Log.d(tag, msg);
            } else {
                mLevel = Log.d(tag, msg, e);
            }
        } else if (level == LogLevel.ERROR) {
            if (m) {

                mLevel = Log.e(tag, msg);
            } else {

                mLevel = Log.e(tag, msg, e);
            }
        }
        return mLevel;
    }

    /**
     * debug 调试信息推送
     *
     * @param msg String
     */
    public static void debug(String msg) {

        if (enabled) {
            print(LogLevel.DEBUG, buildTag("O"), msg, new Throwable("IlogThrowable"));
        }
    }

    /**
     * Logs at error level with no throwable attached and no stack trace printed, whatever
     * setEnabled was set to.
     */
    public static void errorMessage(@NonNull String msg) {

        error(msg, new Throwable("IlogThrowable"));
    }

    /**
     * 输出日志时统一定义的标签
     */

    private static String buildTag(String flag) {

        StringBuilder temp = new StringBuilder();
        // The provider is asked on every call until it yields a non-empty tag.
        if (tag.equals("AKLIB")) {
            LogTagProvider provider = tagProvider;
            if (provider != null) {
                String tmp = provider.getTag();
                if (!TextUtils.isEmpty(tmp)) {
                    tag = tmp;
                }
            }
        }
        // For example, flag M, tag AKLIB, pid 1234 and thread main with id 2 give
        // M_AKLIB_[1234]_[main:2].
        temp.append(flag).append("_").append(tag).append("_").append("[").append(android.os.Process.myPid()).append("]_");
        temp.append("[").append(Thread.currentThread().getName()).append(":").append(Thread.currentThread().getId()).append("]");

        return temp.toString();
    }


    static final class LogLevel {

        /**
         * Only dispatch compares levels against these values, and any other value logs nothing.
         */
        public static final int ERROR = 1;
        public static final int DEBUG = 2;
        public static final int INFO = 3;

        protected LogLevel() {
        }

    }
}
