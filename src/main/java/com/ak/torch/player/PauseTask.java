/*
 * Pool task behind PlayerCore.pause that works on the player's shared fields while holding its
 * monitor. A preparing player only loses its pending autostart. A started one is paused, its
 * position saved and its progress ticks cancelled. Any other state is left alone.
 */
package com.ak.torch.player;

import android.util.Log;

import com.ak.base.log.Logger;
import com.ak.threadpool.task.Task;

final class PauseTask extends Task {
    private PlayerCore player;

    PauseTask(PlayerCore player, String name) {
        super(name, 99);
        this.player = player;
    }

    @Override
    public final void run() {
        if (player.released)
            return;

        int state2;

        synchronized (player) {
            switch (player.state) {
                case 2:
                    player.pendingStart = false;
                    return;
                case 4:
                    try {
                        player.mediaPlayer.pause();
                        Logger.debug("Player paused");
                        player.savedPosition = player.mediaPlayer.getCurrentPosition();
                    } catch (Throwable throwable) {
                        player.handleError(Log.getStackTraceString(throwable));
                        return;
                    }
                    player.cancelProgressTask();
                    player.state = 6;
                    state2 = player.state;
                    break;
                default:
                    return;
            }
        }

        if (state2 != 6)
            return;

        // Runs after the monitor is released, so listener code does not hold the player's lock.
        player.listener.onPause(player.savedPosition);
    }
}
