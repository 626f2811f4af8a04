package com.qihoo.sdk.report.common;

import android.content.Context;

import com.ak.base.task.FileLocker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A named lock over the SDK's files: a lock in this process plus the OS file lock (FileLocker)
 * for other processes.
 */
public class FileLock {
    private static final Map<String, ReentrantLock> locks = new HashMap<String, ReentrantLock>();
    private final ReentrantLock local;
    private final String path;
    private FileLocker locker;

    private FileLock(String path) {
        this.path = path;
        synchronized (locks) {
            ReentrantLock l = locks.get(path);
            if (l == null) {
                l = new ReentrantLock();
                locks.put(path, l);
            }
            local = l;
        }
    }

    public static FileLock open(String path) {
        return new FileLock(path);
    }

    public static FileLock open(Context context, String name) {
        return open(lockPath(context, name));
    }

    public static String lockPath(Context context, String name) {
        return FileUtils.getDataDir(context) + name + ".lock";
    }

    public void lock() {
        local.lock();
        osLock();
    }

    public boolean tryLock() {
        if (!local.tryLock()) {
            return false;
        }
        if (local.getHoldCount() == 1 && !osLock()) {
            local.unlock();
            return false;
        }
        return true;
    }

    private boolean osLock() {
        if (local.getHoldCount() > 1) {
            return true;
        }
        locker = new FileLocker(path);
        return locker.tryLock();
    }

    public void unlock() {
        if (!local.isHeldByCurrentThread()) {
            return;
        }
        if (local.getHoldCount() == 1 && locker != null) {
            locker.unlock();
            locker = null;
        }
        local.unlock();
    }

    /** Releases the lock if it is still held. */
    public void close() {
        unlock();
    }
}
