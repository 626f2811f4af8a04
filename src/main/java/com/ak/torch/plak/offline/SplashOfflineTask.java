/*
 * Drives offline polling for one ad space by scheduling SingleProcessOfflineTask runs through
 * TaskScheduler. start schedules the first run only once, and each run or runImmediateOffline call
 * replaces the stored scheduler with a new task. autoOffline is overwritten on every start call;
 * OfflineAdSaver reads it to decide whether to download media when the network type is not 1.
 */
package com.ak.torch.plak.offline;

import com.ak.base.log.Logger;
import com.ak.base.task.SingleRunTask;
import com.ak.base.task.TaskScheduler;
import com.ak.torch.base.tool.AppKeyEncoder;
import com.ak.torch.shell.base.TorchAdSpace;

public final class SplashOfflineTask {
    private boolean started = false;

    private SingleRunTask scheduler;

    PollingConfig.PollingStore pollingConfig;

    public boolean autoOffline = true;

    TorchAdSpace adSpace;

    public SplashOfflineTask(TorchAdSpace adSpace) {
        this.adSpace = adSpace;
    }

    /**
     * Builds a new SingleRunTask each time. The delay is 30 s when immediate, otherwise taken from
     * the stored polling state.
     */
    final void scheduleTask(boolean immediate, boolean cycled) {
        // The store is looked up by the encoded space id, while the task label uses the raw id.
        pollingConfig = PollingConfig.getInstance().getStore(AppKeyEncoder.convert(adSpace.getmAdSpaceId(), "^ag{1}"));
        long interval = pollingConfig.resolveName();
        scheduler = new SingleProcessOfflineTask(this, "offlineSplash_" + adSpace.getmAdSpaceId(), interval, cycled);
        scheduler.setDelay(immediate ? 30000L : pollingConfig.getNextRequestDelay());
        Logger.debug("of_task_" + adSpace.getmAdSpaceId() + "_interval:" + interval + "  delat:" + scheduler.getDelay());
        TaskScheduler.getInstance().schedule(scheduler);
    }

    /**
     * Does nothing before start; after it, the pending run is cancelled so that only the new
     * cycled one remains.
     */
    public final void runImmediateOffline() {
        if (started) {
            if (scheduler != null) {
                TaskScheduler.getInstance().cancel(scheduler);
            }
            scheduleTask(true, true);
            Logger.debug("immediateOffline");
        }
    }

    public final void start(boolean autoOffline) {
        this.autoOffline = autoOffline;
        if (started) {
            return;
        }
        started = true;
        scheduleTask(false, false);
    }
}
