/*
 * Holds density-scaled size constants, mutable style holders, and two helpers that build a divider
 * view and its layout parameters. TitleTextView and DescriptionTextView take their text sizes from
 * here.
 */
package com.ak.torch.core.loader.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velraria.base.utils.DisplayUtils;

public final class LayoutHelper {

    /**
     * Only sets the colour; pair it with createDividerLayoutParams to get a full-width line one
     * density unit high.
     */
    public static View createDivider(Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(0xFFDDDDDD);
        return divider;
    }

    public static final class DimenConstants {
        /**
         * Each constant is computed once, when its class loads, by multiplying a dp size by the
         * density scale and truncating. At density 1.5, MARGIN_SMALL is 7 × 1.5 = 10.5, stored as
         * 10.
         */
        public static final int ICON_AREA = (int) (66.0 * DisplayUtils.getDensityScale());
        public static final int ICON_BADGE = (int) (18.0 * DisplayUtils.getDensityScale());
        /**
         * At density 3.0 this is 198 + 54 = 252 pixels.
         */
        public static final int ICON_TOTAL = ICON_AREA + ICON_BADGE;
        public static final int MARGIN_SMALL = (int) (7.0 * DisplayUtils.getDensityScale());
        public static final int MARGIN_LARGE = (int) (27.0 * DisplayUtils.getDensityScale());
        public static final int DIVIDER_HEIGHT = (int) (1.0 * DisplayUtils.getDensityScale());
        public static final int TEXT_AREA_WIDTH = (int) (55.0 * DisplayUtils.getDensityScale());
    }

    public static final class TextSizeConstants {
        /**
         * Already in pixels, so the text views apply these with the PX unit.
         */
        public static final int TITLE_SIZE = (int) (13.0 * DisplayUtils.getDensityScale());
        public static final int DESCRIPTION_SIZE = (int) (8.0 * DisplayUtils.getDensityScale());
        public static final int TITLE_HEIGHT = (int) (20.0 * DisplayUtils.getDensityScale());
        public static final int DESCRIPTION_HEIGHT = (int) (14.0 * DisplayUtils.getDensityScale());
    }

    /**
     * A plain holder with public fields; only cornerRadius, at 6 scaled units, starts with a
     * non-default value.
     */
    public static final class ItemStyle {
        public int iconSize, iconMarginStart, iconMarginTop,
                titleMarginStart, titleMarginTop,
                descMarginStart, descMarginTop,
                btnWidth, btnHeight;
        public int cornerRadius = (int) (6.0 * DisplayUtils.getDensityScale());
        public int paddingBottom;
        public boolean hasDivider = false;
    }

    /**
     * Has the same fields as ItemStyle, without paddingBottom and hasDivider.
     */
    public static final class SimpleItemStyle {
        public int iconSize, iconMarginStart, iconMarginTop,
                titleMarginStart, titleMarginTop,
                descMarginStart, descMarginTop,
                btnWidth, btnHeight;
        public int cornerRadius = (int) (6.0 * DisplayUtils.getDensityScale());
    }

    public static final class IconSizeConstants {
        public static final int ICON_SMALL = (int) (40.0 * DisplayUtils.getDensityScale());
        public static final int ICON_LARGE = (int) (47.0 * DisplayUtils.getDensityScale());
    }

    public static final class ViewStyleA {
        public int type, width, height, imageWidth, imageHeight, margin, verticalMargin,
                maxDescLines, labelMargin, labelBottomMargin, textSpacing;
        public boolean labelAtBottomLeft;
    }

    public static final class LayoutInfo {
        public int style, height, imageWidth, imageHeight, sideMargin, bottomMargin,
                maxLines, horizontalMargin, topMargin, edgeMargin;
    }

    public static LinearLayout.LayoutParams createDividerLayoutParams() {
        // Gives the same height as DimenConstants.DIVIDER_HEIGHT, but computes it afresh on each
        // call.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (1.0 * DisplayUtils.getDensityScale()));
    }

}
