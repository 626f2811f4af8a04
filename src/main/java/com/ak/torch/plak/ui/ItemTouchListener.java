package com.ak.torch.plak.ui;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the press point in iconPoint and the release point in namePoint; they are handed on as the
 * down and up points of the click.
 */
final class ItemTouchListener implements View.OnTouchListener {
    private InstalledItemView itemView;

    ItemTouchListener(InstalledItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            itemView.iconPoint = new Point((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            itemView.namePoint = new Point((int) event.getX(), (int) event.getY());
        }
        return false;
    }
}
