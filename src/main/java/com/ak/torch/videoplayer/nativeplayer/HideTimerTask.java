/*
 * Fired on PlayerLayouter's Timer thread after the hide delay; it only calls that layouter's
 * resetTimer.
 */
package com.ak.torch.videoplayer.nativeplayer;

import java.util.TimerTask;

final class HideTimerTask extends TimerTask {

    private PlayerLayouter layouter;

    HideTimerTask(PlayerLayouter layouter) {
        this.layouter = layouter;
    }

    @Override
    public final void run() {
        layouter.resetTimer();

    }
}
