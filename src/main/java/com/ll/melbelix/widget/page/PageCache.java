/*
 * Splits a chapter's text, read from a reader, into pages sized by setSize.
 */
package com.ll.melbelix.widget.page;

import java.io.BufferedReader;
import java.util.List;

public interface PageCache {
    void setSize(int width, int height);

    List<TxtPage> parse(TxtChapter chapter, BufferedReader reader);
}
