/*
 * Task that runs onRun at most once per interval, even across processes. A marker file holds the
 * last run time in milliseconds, and a companion "_locker" file is locked around each check. Each
 * execute locks, reads the marker and, if forced, empty or older than intervalMillis, writes the
 * current time and runs. Subclasses supply the path prefix and the work.
 */
package com.ak.base.task;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velraria.base.utils.DateUtils;
import com.ak.base.io.FileUtils;
import com.ak.base.log.Logger;

import java.io.File;

/**
 * 指定间隔时间内、单一执行任务(支持多进程)
 */
public abstract class SingleRunTask extends Task {

    private String name;
    private File markerFile;
    private File lockFile;
    private boolean forceRun;
    private long intervalMillis;

    public SingleRunTask(@NonNull String name, long intervalMillis) {
        this(name, intervalMillis, false);
    }

    public SingleRunTask(@NonNull String name, long intervalMillis, boolean forceRun) {
        this.name = name;
        this.intervalMillis = intervalMillis;
        this.forceRun = forceRun;
        // With an empty name no marker or lock file is created.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        try {
            markerFile = new File(buildFilePath());
            FileUtils.createFile(markerFile);

            // 用于控制多进程并发
            lockFile = new File(buildFilePath() + "_locker");
            FileUtils.createFile(lockFile);
        } catch (Throwable e) {
        }

    }

    private String buildFilePath() {
        // Prefix and name are joined directly, so a directory prefix needs its trailing separator.
        return getFilePrefix() + name;
    }

    private boolean isTimeToRun() {
        synchronized (this) {
            FileLocker fileLocker = new FileLocker(lockFile.getPath());
            try {
                // The marker is written under the lock and before onRun, so another process
                // checking right after sees the new time even while this run is still going.
                if (fileLocker.tryLock()) {
                    long nowMillis = DateUtils.getCurrentTime();
                    if (forceRun) {
                        FileUtils.writeString(markerFile, String.valueOf(nowMillis));
                        return true;
                    } else {
                        String time = FileUtils.readString(markerFile);
                        if (TextUtils.isEmpty(time)) {
                            FileUtils.writeString(markerFile, String.valueOf(nowMillis));
                            return true;
                        }
                        long lastRunTimeMills = Long.parseLong(time);
                        // Example: interval 3,600,000, last run 1,000,000, now 4,700,000: the gap
                        // of 3,700,000 exceeds the interval, so it runs; a gap exactly equal to
                        // the interval does not.
                        if (nowMillis - lastRunTimeMills > intervalMillis) {
                            FileUtils.writeString(markerFile, String.valueOf(nowMillis));
                            return true;
                        }
                    }
                }
            } catch (Throwable e) {
            } finally {
                fileLocker.unlock();
            }
            return false;
        }
    }

    protected abstract void onRun();

    protected abstract String getFilePrefix();

    @Override
    protected void execute() {
        if (!isTimeToRun()) {
            Logger.debug("singleRun OverTime False:" + name);
            return;
        }
        Logger.debug("singleRun OverTime True:" + name);
        onRun();
    }

    /**
     * Deletes the marker and returns whether that succeeded; deletion clears the stored last-run
     * time.
     */
    public final boolean isMarkerExists() {
        try {
            return FileUtils.deleteRecursively(markerFile);
        } catch (Throwable e) {
            return false;
        }
    }
}
