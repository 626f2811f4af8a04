/*
 * Posted by PlayerLayouter.onComplete; it takes the player's current frame when it runs and sets
 * it as the CenterLayout background.
 */
package com.ak.torch.videoplayer.nativeplayer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ak.torch.player.VideoPlayerView;
import com.ak.torch.videoplayer.overlay.CenterLayout;

final class SetBackgroundTask implements Runnable {

    private VideoPlayerView bridge;
    private CenterLayout target;

    SetBackgroundTask(VideoPlayerView bridge, CenterLayout target) {
        this.bridge = bridge;
        this.target = target;
    }

    @Override
    public final void run() {
        Bitmap bitmap = bridge.getCurrentFrame();
        // Without a frame the background is left as it was.
        if (bitmap == null) {
            return;
        }
        Drawable drawable = new BitmapDrawable(bitmap);
        target.setBackgroundDrawable(drawable);
    }
}
