/*
 * Scheduled task that sends a command to the core bridge, first after a 10-second delay and then
 * every hour. SingleRunTask gets the name "uninstall_apk" and a 60,000 ms value, and getFilePrefix
 * points it at the single-run directory.
 */
package com.ak.torch.core.uninstall;

import com.ak.base.task.SingleRunTask;
import com.ak.base.task.TaskScheduler;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.core.bridge.CoreAdApi;
import com.lucan.ajtools.annotations.AJDebug;

public final class UninstallTask extends SingleRunTask {

    @AJDebug
    private UninstallTask() {
        super("uninstall_apk", 60 * 1000L);
        // Integer.MAX_VALUE runs at one per hour span about 245,000 years, so repeats are
        // effectively unlimited.
        repeatCount = Integer.MAX_VALUE;
        setDelay(10000L);
        setPeriod(3600000L);
    }

    public static void schedule() {
        // Each call schedules a new instance.
        TaskScheduler.getInstance().schedule(new UninstallTask());
    }

    @Override
    protected final void onRun() {
        CoreAdApi.getInstance().invoke(8001);
    }

    @Override
    protected final String getFilePrefix() {
        return PathManager.getSingleDir();
    }

}
