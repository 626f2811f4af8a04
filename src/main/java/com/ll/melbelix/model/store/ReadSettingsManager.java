package com.ll.melbelix.model.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.ll.melbelix.App;
import com.ll.melbelix.widget.page.PageAnimation;
import com.ll.melbelix.widget.page.PageStyle;
import com.melbelix.utils.DimenUtils;

/**
 * The reader's settings, kept in SharedPreferences: turn mode, page style, night mode and text
 * size in pixels.
 */
public class ReadSettingsManager {
    private static final String FILE = "read_settings";
    private static final String KEY_PAGE_MODE = "page_mode";
    private static final String KEY_PAGE_STYLE = "page_style";
    private static final String KEY_NIGHT_MODE = "night_mode";
    private static final String KEY_TEXT_SIZE = "text_size";

    private static ReadSettingsManager instance;

    public static synchronized ReadSettingsManager getInstance() {
        if (instance == null) {
            instance = new ReadSettingsManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return App.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public PageAnimation getPageMode() {
        return PageAnimation.valueOf(prefs().getString(KEY_PAGE_MODE, PageAnimation.SIMULATION.name()));
    }

    public void setPageMode(PageAnimation mode) {
        prefs().edit().putString(KEY_PAGE_MODE, mode.name()).apply();
    }

    public PageStyle getPageStyle() {
        return PageStyle.valueOf(prefs().getString(KEY_PAGE_STYLE, PageStyle.BG_0.name()));
    }

    public void setPageStyle(PageStyle style) {
        prefs().edit().putString(KEY_PAGE_STYLE, style.name()).apply();
    }

    public boolean isNightMode() {
        return prefs().getBoolean(KEY_NIGHT_MODE, false);
    }

    public void setNightMode(boolean nightMode) {
        prefs().edit().putBoolean(KEY_NIGHT_MODE, nightMode).apply();
    }

    public int getTextSize() {
        return prefs().getInt(KEY_TEXT_SIZE, DimenUtils.spToPx(18));
    }

    public void setTextSize(int textSize) {
        prefs().edit().putInt(KEY_TEXT_SIZE, textSize).apply();
    }
}
