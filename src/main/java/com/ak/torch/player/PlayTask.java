/*
 * Pool task behind PlayerCore.play. When startPlayback leaves the player started and the first
 * frame was already shown earlier, onInfo will not announce the start again, so this task sends
 * onStart and onProgress itself. An already started player also returns 4 after its rewind to 0.
 */
package com.ak.torch.player;

import com.ak.threadpool.task.Task;

final class PlayTask extends Task {
    private Object data;
    private PlayerCore player;

    PlayTask(PlayerCore player, String name, Object data) {
        super(name, 99);
        this.player = player;
        this.data = data;
    }

    @Override
    public final void run() {
        if (player.released)
            return;

        if (player.startPlayback(data) == 4) {
            player.completed = false;
            if (!player.firstFrame) {
                player.listener.onStart(player.seekPosition);
                player.listener.onProgress(player.savedPosition, player.mediaPlayer.getDuration());
            }
        }
    }
}
