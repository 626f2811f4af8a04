/*
 * Runnable that clears a ToggleButton's selected state; PlayerLayouter.hideActiveButton posts it
 * through AppUtils.post.
 */
package com.ak.torch.videoplayer.nativeplayer;

import com.ak.torch.videoplayer.overlay.ToggleButton;

final class HideActiveTask implements Runnable {

    private ToggleButton view;

    HideActiveTask(ToggleButton view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setSelected(false);
    }
}
