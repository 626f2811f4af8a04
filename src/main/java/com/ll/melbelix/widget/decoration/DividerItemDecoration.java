/*
 * Draws the theme's list divider drawable after each child of a RecyclerView that uses a
 * LinearLayoutManager. getItemOffsets reserves room on the bottom of each item in vertical lists
 * or on its right in horizontal lists, and onDraw paints the drawable into that gap. Both ask
 * getOrientation, so any other layout manager makes them throw.
 */
package com.ll.melbelix.widget.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "DividerItemDecoration";

    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;

    public static final int VERTICAL = LinearLayoutManager.VERTICAL;

    /**
     * Single attribute, so the drawable is read from index 0 of the styled attributes.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };


    private Drawable divider;

    public DividerItemDecoration(Context context) {
        // Resolved against the given context's theme; the TypedArray is recycled right after the
        // drawable is read.
        final TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        divider = typedArray.getDrawable(0);
        typedArray.recycle();
    }


    /**
     * A missing layout manager fails the instanceof check too and throws.
     */
    private int getOrientation(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            return linearLayoutManager.getOrientation();
        } else {
            throw new IllegalArgumentException("only supply linearLayoutManager");
        }
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (getOrientation(parent) == VERTICAL) {
            drawVertical(c, parent);
        } else
            drawHorizontal(c, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {

        if (getOrientation(parent) == VERTICAL) {
            // Vertical lists reserve only a bottom inset as tall as the drawable's intrinsic
            // height, matching where drawVertical paints it.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());

        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }

    }

    /**
     * The divider spans the list width inside its padding and starts below each child's bottom
     * margin; for a child with bottom 200 and bottom margin 8 and a 2px divider, the bounds run
     * from y 208 to 210.
     */
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Only children currently laid out are visited, so dividers are drawn just for visible
        // items.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);

        }

    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider's left edge sits after the child's right margin; a child ending at x 300
            // with a right margin of 4 gets a divider starting at 304.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }

    }

}
