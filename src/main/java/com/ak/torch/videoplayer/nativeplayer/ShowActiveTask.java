/*
 * Runnable that marks a ToggleButton selected; PlayerLayouter.showActiveButton posts it through
 * AppUtils.post.
 */
package com.ak.torch.videoplayer.nativeplayer;

import com.ak.torch.videoplayer.overlay.ToggleButton;

final class ShowActiveTask implements Runnable {

    private ToggleButton view;

    ShowActiveTask(ToggleButton view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setSelected(true);
    }
}
