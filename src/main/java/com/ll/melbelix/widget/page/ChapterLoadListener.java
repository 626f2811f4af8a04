/*
 * Receives the single completion call a ChapterLoader makes after success, empty content or
 * failure.
 */
package com.ll.melbelix.widget.page;

public interface ChapterLoadListener {

    /**
     * 加载结束.
     */
    void onLoaded(ChapterLoader chapterLoader);
}
