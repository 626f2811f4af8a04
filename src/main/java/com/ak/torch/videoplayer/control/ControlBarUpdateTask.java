package com.ak.torch.videoplayer.control;

import com.ak.torch.videoplayer.overlay.Activatable;
import com.ak.torch.videoplayer.overlay.ControlBar;

/**
 * Commits a layer set: layers not marked active since the last commit leave the bar, and every mark is cleared.
 */
final class ControlBarUpdateTask implements Runnable {
    private ControlBar view;

    ControlBarUpdateTask(ControlBar view) {
        this.view = view;
    }

    @Override
    public void run() {
        for (int i = view.getChildCount() - 1; i >= 0; i--) {
            android.view.View child = view.getChildAt(i);
            if (child instanceof Activatable) {
                if (((Activatable) child).isActive()) {
                    ((Activatable) child).setActive(false);
                } else {
                    view.removeViewAt(i);
                }
            }
        }
    }
}
