package com.ak.torch.videoplayer.nativeplayer;

import com.ak.torch.videoplayer.overlay.CurrentTimeView;

/**
 * Shows the current play time.
 */
final class UpdateTimeTextTask implements Runnable {
    private CurrentTimeView view;
    private String text;

    UpdateTimeTextTask(CurrentTimeView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void run() {
        view.setText(text);
    }
}
