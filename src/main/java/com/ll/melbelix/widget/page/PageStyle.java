package com.ll.melbelix.widget.page;

import android.support.annotation.ColorRes;

import com.ll.freereader2.R;

/**
 * Reading page themes: text and background colour resources of each day style and of night.
 */
public enum PageStyle {
    BG_0(R.color.reader_text_0, R.color.reader_bg_0),
    BG_1(R.color.reader_text_1, R.color.reader_bg_1),
    BG_2(R.color.reader_text_2, R.color.reader_bg_2),
    BG_3(R.color.reader_text_3, R.color.reader_bg_3),
    NIGHT(R.color.reader_text_night, R.color.reader_bg_night);

    private final int textColor;
    private final int bgColor;

    PageStyle(@ColorRes int textColor, @ColorRes int bgColor) {
        this.textColor = textColor;
        this.bgColor = bgColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getTextColorRes() {
        return textColor;
    }

    public int getBgColorRes() {
        return bgColor;
    }
}
