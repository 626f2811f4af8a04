/*
 * Exclusive file lock for coordinating across processes, built on a FileOutputStream's channel.
 * The constructor opens the file; tryLock waits for the lock; unlock releases it and closes both
 * the channel and the stream. Because of that, each instance serves one lock/unlock cycle. Errors
 * are logged, never thrown.
 */
package com.ak.base.task;

import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import com.ak.base.log.Logger;

public final class FileLocker {

    private FileChannel channel;
    private FileOutputStream stream;
    private FileLock lock;

    public FileLocker(String path) {
        try {
            // FileOutputStream truncates the file, so the lock file carries no data.
            stream = new FileOutputStream(path);
            channel = stream.getChannel();
        } catch (Throwable e) {
            Logger.logThrowable(e);
        }
    }

    public synchronized final boolean tryLock() {
        if (channel == null) {
            return false;
        }
        try {
            // lock() blocks until the lock is acquired, so false comes only from a channel that
            // failed to open or a lock call that threw.
            lock = channel.lock();
            return lock != null;
        } catch (Throwable e) {
            Logger.logThrowable(e);
        }
        return false;
    }

    public synchronized final void unlock() {
        if (lock != null) {
            try {
                lock.release();
            } catch (Throwable e) {
                Logger.logThrowable(e);
            }
        }
        if (channel != null) {
            try {
                channel.close();
            } catch (Throwable e) {
                Logger.logThrowable(e);
            }
        }
        if (stream != null) {
            try {
                stream.close();
            } catch (Throwable e) {
                Logger.logThrowable(e);
            }
        }
    }

}
