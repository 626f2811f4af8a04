/*
 * Thread-pool task that stops the shared PlayerCore while it is in state 4, 6 or 9, and only
 * clears a pending start in state 2. It reports the stop to the core's listener afterwards.
 */
package com.ak.torch.player;

import com.ak.threadpool.task.Task;

/**
 * 停止播放任务
 */
final class StopTask extends Task {

    private PlayerCore core;

    StopTask(PlayerCore core, String name) {
        super(name, 99);
        this.core = core;
    }

    @Override
    public final void run() {
        if (core.released) {
            return;
        }

        int nextState = -1;
        synchronized (core) {
            switch (core.state) {
                case 4:
                case 6:
                case 9: {
                    core.stopPlayer();
                    nextState = core.state;

                    break;
                }

                case 2: {
                    core.pendingStart = false;
                    break;
                }
            }
        }

        // onStopped fires only if stopPlayer left the core in state 7, as read under the lock, and
        // it is called after the lock is released.
        if (nextState == 7) {
            core.listener.onStopped(core.savedPosition);
        }
    }

}
