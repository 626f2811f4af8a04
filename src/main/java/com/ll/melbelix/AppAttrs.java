package com.ll.melbelix;

import com.ll.freereader2.R;

/**
 * The styleable attribute arrays of the app's custom views (the R.styleable of res/values/attrs.xml).
 * Each array is in the order its readers index it, which is also the attributes' id order.
 */
public final class AppAttrs {

    public static final class Styleables {
        /** 0 coverHeight, 1 coverWidth, 2 shortIntroSize, 3 tagsMarginTop, 4 shortIntroMarginTop, 5 titleSize. */
        public static final int[] CommonBookItemHorizontal = {R.attr.coverHeight, R.attr.coverWidth,
                R.attr.shortIntroSize, R.attr.tagsMarginTop, R.attr.shortIntroMarginTop, R.attr.titleSize};
        /** 0 emptyLayout. */
        public static final int[] ScrollRefreshLayout = {R.attr.emptyLayout};
        /** 0 empty, 1 error, 2 loading layout. */
        public static final int[] RefreshLayout = {R.attr.layout_empty, R.attr.layout_error, R.attr.layout_loading};
    }
}
