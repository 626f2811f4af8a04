/*
 * Thread-pool task that pauses the shared PlayerCore. In state 4 (reported as playing) it pauses
 * the player, moves the core to state 9 and then reports the saved position to the core's
 * listener. In state 2 it only clears the pending start flag, and any other state is left alone.
 */
package com.ak.torch.player;

import com.ak.threadpool.task.Task;

/**
 * 播放中时暂停播放的任务
 */
final class PrepareTask extends Task {

    private PlayerCore core;

    PrepareTask(PlayerCore core, String name) {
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
                case 4: {
                    core.pausePlayer();
                    core.state = 9;
                    nextState = core.state;
                    break;
                }

                case 2: {
                    core.pendingStart = false;
                    break;
                }
            }
        }

        // The listener is called outside the lock, and only when this run made the 4-to-9
        // transition; every other path leaves nextState at -1.
        if (nextState == 9) {
            core.listener.onPause(core.savedPosition);
        }
    }

}
