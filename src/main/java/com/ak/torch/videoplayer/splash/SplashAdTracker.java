/*
 * Ad dispatcher for the splash player that keeps VideoAdDispatcher's behaviour. On every
 * play-state change it also calls notifyAdShowed, after the base handling.
 */
package com.ak.torch.videoplayer.splash;

import com.ak.base.log.Logger;
import com.ak.torch.videoplayer.control.BasePlayerView;
import com.ak.torch.videoplayer.control.VideoAdDispatcher;

public final class SplashAdTracker extends VideoAdDispatcher {

    public SplashAdTracker(BasePlayerView player) {
        super(player);
    }

    @Override
    public final void onPrepare() {
        super.onPrepare();
        Logger.debug("SplashAdTracker has destroyed");
    }

    @Override
    public final void onPlayStateChanged(int state) {
        super.onPlayStateChanged(state);
        notifyAdShowed();
    }
}
