package com.ll.melbelix.widget.common.scroller;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.melbelix.utils.DimenUtils;

/**
 * Fast-scroll thumb for a long vertical list: the thumb is drawn at the right edge where the list
 * is scrolled to, and dragging along that edge jumps the list to the matching item.
 */
public class RecyclerViewScroller extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int thumbWidth = DimenUtils.dpToPx(6);
    private final int thumbHeight = DimenUtils.dpToPx(40);
    private boolean dragging;

    public RecyclerViewScroller(RecyclerView recyclerView) {
        paint.setColor(0x80000000);
        recyclerView.addItemDecoration(this);
        recyclerView.addOnItemTouchListener(this);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int range = parent.computeVerticalScrollRange() - parent.computeVerticalScrollExtent();
        if (range <= 0) {
            return;
        }
        float top = (parent.getHeight() - thumbHeight) * parent.computeVerticalScrollOffset() / (float) range;
        c.drawRect(parent.getWidth() - thumbWidth, top, parent.getWidth(), top + thumbHeight, paint);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            dragging = e.getX() >= rv.getWidth() - 3 * thumbWidth
                    && rv.computeVerticalScrollRange() > rv.computeVerticalScrollExtent();
        }
        return dragging;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        int count = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
        if (count > 0) {
            float fraction = Math.max(0f, Math.min(1f, e.getY() / rv.getHeight()));
            rv.scrollToPosition(Math.round(fraction * (count - 1)));
        }
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
