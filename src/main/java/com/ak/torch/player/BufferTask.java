/*
 * Pool task behind PlayerCore.buffer that starts async preparation without autostart and skips a
 * released player. onBuffering is sent only when prepareAsync returns 2, meaning preparation
 * actually began.
 */
package com.ak.torch.player;

import com.ak.threadpool.task.Task;

final class BufferTask extends Task {
    private PlayerCore player;

    BufferTask(PlayerCore player, String name) {
        super(name, 99);
        this.player = player;
    }

    @Override
    public final void run() {
        if (player.released)
            return;

        if (player.prepareAsync(false) == 2)
            player.listener.onBuffering();
    }
}
