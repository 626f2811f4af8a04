package com.ak.torch.videoplayer.nativeplayer;

import com.ak.torch.videoplayer.overlay.PlayToggleView;

/**
 * Shows the toggle in its full-screen state.
 */
final class ShowPlayToggleTask implements Runnable {
    private PlayToggleView view;

    ShowPlayToggleTask(PlayToggleView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setSelected(true);
    }
}
