/*
 * Thread-pool task that turns the player's sound on or off by setting both channel volumes of the
 * shared PlayerCore to 1 or 0, unless the core is released.
 */
package com.ak.torch.player;

import com.ak.threadpool.task.Task;

/**
 * 静音的任务
 */
final class MuteTask extends Task {

    private PlayerCore core;
    private boolean enabled;

    MuteTask(PlayerCore core, String name, boolean enabled) {
        super(name, 99);
        this.core = core;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        if (core.released) {
            return;
        }

        // The lock keeps this volume change from interleaving with the other tasks that lock the
        // core to change its state.
        synchronized (core) {
            float volume = enabled ? 1f : .0f;
            core.applyVolume(volume, volume);
        }
    }

}
