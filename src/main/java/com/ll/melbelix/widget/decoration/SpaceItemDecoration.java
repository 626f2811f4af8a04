/*
 * Sets item offsets for a grid of spanCount columns across the screen width: the first column gets
 * the given left inset, the last column the given right inset, and the spare room in each column's
 * share of the screen is split so items sit evenly. The derived gaps are computed once, from the
 * first measured item, and cached.
 */
package com.ll.melbelix.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melbelix.utils.DimenUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

  private int left;
  private int top;
  private int right;
  private int bottom;
  /**
   * A value of -1 means not yet computed; each one is filled on the first getItemOffsets call.
   */
  private int firstColumnRight = -1;
  private int lastColumnLeft = -1;
  private int middleLeft = -1;
  private int spanCount = 3;
  private int itemWidth = -1;
  private int screenWidth = -1;
  private boolean includeLast = false;

  public SpaceItemDecoration(float left, float top, float right, float bottom) {
    this.left = DimenUtils.dpToPx(left);
    this.top = DimenUtils.dpToPx(top);
    this.right = DimenUtils.dpToPx(right);
    this.bottom = DimenUtils.dpToPx(bottom);
    // Insets are converted from dp to px, and the width used is the display's width, not the
    // RecyclerView's.
    this.screenWidth = DimenUtils.getDisplayMetrics().widthPixels;
  }

  public SpaceItemDecoration(float left, float top, float right, float bottom, boolean includeLast) {
    this(left, top, right, bottom);
    this.includeLast = includeLast;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildLayoutPosition(view);

    // With includeLast, the adapter's final item gets no offsets at all.
    if (includeLast && position == parent.getAdapter().getItemCount() - 1) {
      outRect.set(0, 0, 0, 0);
      return;
    }

    // Only the first item reaching here is measured, unconstrained, and its width is reused for
    // every item.
    if (itemWidth == -1) {
      view.measure(0, 0);
      itemWidth = view.getMeasuredWidth();
    }

    if (firstColumnRight == -1) {
      // With a 1080px screen and 3 columns each share is 360px; with left 45 and an item 270 wide
      // the first column's right gap is 360 - 45 - 270 = 45, and a negative result is clamped to
      // 0.
      firstColumnRight = (screenWidth / spanCount - left) - itemWidth;
      firstColumnRight = firstColumnRight <= 0 ? 0 : firstColumnRight;
    }
    if (lastColumnLeft == -1) {
      lastColumnLeft = (screenWidth / spanCount - right) - itemWidth;
      lastColumnLeft = lastColumnLeft <= 0 ? 0 : lastColumnLeft;
    }
    if (middleLeft == -1) {
      // Middle columns centre the item in its share; for 360 and 270 that is 45 on each side.
      middleLeft = (screenWidth / spanCount - itemWidth) / 2;
      middleLeft = middleLeft <= 0 ? 0 : middleLeft;
    }

    int finalLeft = middleLeft;
    int finalRight = middleLeft;
    // Positions 0, 3, 6 form the first column and 2, 5, 8 the last; every other position uses the
    // middle gap.
    if (position % spanCount == 0) {
      finalLeft = left;
      finalRight = firstColumnRight;
    } else if (position % spanCount == (spanCount - 1)) {
      finalLeft = lastColumnLeft;
      finalRight = right;
    }
    outRect.set(finalLeft, top, finalRight, bottom);

  }

}
