package com.ak.torch.videoplayer.control;

import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.videoplayer.overlay.Activatable;

/**
 * Marks a layer active and adds it to the control bar unless it is already there.
 */
final class AttachComponentTask implements Runnable {
    private Activatable view;
    private ViewGroup bar;

    AttachComponentTask(Activatable view, ViewGroup bar) {
        this.view = view;
        this.bar = bar;
    }

    @Override
    public void run() {
        view.setActive(true);
        View child = (View) view;
        if (child.getParent() == null) {
            bar.addView(child);
        }
    }
}
