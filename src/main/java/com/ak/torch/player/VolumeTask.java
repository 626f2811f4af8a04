/*
 * Thread-pool task that applies one volume level to both channels of the shared PlayerCore unless
 * it is released; unlike MuteTask, it does not take the core's lock.
 */
package com.ak.torch.player;

import com.ak.threadpool.task.Task;

/**
 * 设置音量的任务
 */
final class VolumeTask extends Task {

    private PlayerCore core;
    private float volume;

    VolumeTask(PlayerCore core, String name, float volume) {
        super(name, 99);
        this.core = core;
        this.volume = volume;
    }

    @Override
    public final void run() {
        if (core.released) {
            return;
        }

        core.applyVolume(volume, volume);
    }

}
