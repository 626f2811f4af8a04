package com.ak.torch.videoplayer.nativeplayer;

import com.ak.torch.videoplayer.overlay.PlayToggleView;

/**
 * Shows the toggle in its normal state.
 */
final class HidePlayToggleTask implements Runnable {
    private PlayToggleView view;

    HidePlayToggleTask(PlayToggleView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setSelected(false);
    }
}
