/*
 * Timer task that polls the MediaPlayer position about once a second and reports only changes. A
 * failed read, such as after release nulls mediaPlayer, counts as 0.
 */
package com.ak.torch.player;

import java.util.TimerTask;

final class ProgressTask extends TimerTask {
    private PlayerCore player;

    ProgressTask(PlayerCore player) {
        super();
        this.player = player;
    }

    @Override
    public final void run() {
        int position = 0;
        try {
            position = player.mediaPlayer.getCurrentPosition();
        } catch (Throwable throwable) {

        }

        if (player.lastPosition == position) {
            return;
        }

        // A position equal to the duration is saved but not reported; with duration 15000, the
        // 15000 tick stays silent.
        if (position != player.duration)
            player.listener.onProgressChanged(position, player.duration);

        player.savedPosition = player.lastPosition = position;
    }
}
