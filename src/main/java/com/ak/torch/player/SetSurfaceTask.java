/*
 * Pool task that sends the player's video output to a Surface built from the given SurfaceTexture,
 * skipping a released player. A failure goes through handleError, so the player falls to state 0
 * and the listener gets onError.
 */
package com.ak.torch.player;

import android.graphics.SurfaceTexture;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Surface;

import com.ak.base.log.Logger;
import com.ak.threadpool.task.Task;

final class SetSurfaceTask extends Task {
    private SurfaceTexture texture;
    private PlayerCore player;

    SetSurfaceTask(PlayerCore player, String name, SurfaceTexture texture) {
        super(name, 99);
        this.player = player;
        this.texture = texture;
    }

    @Override
    @RequiresApi(api = 14)
    public final void run() {
        if (player.released)
            return;

        try {
            player.mediaPlayer.setSurface(new Surface(texture));
            Logger.debug("Player set surface");
        } catch (Throwable throwable) {
            player.handleError(Log.getStackTraceString(throwable));
        }
    }
}
