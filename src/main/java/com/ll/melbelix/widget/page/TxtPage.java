/*
 * Holds one laid-out page: its position in the chapter, title, lines, anchor and load status.
 * PageLoader reads the package-private fields directly and sets status and totalPages when it
 * shows a page; placeholder pages for loading, empty or error states have no lines set.
 */
package com.ll.melbelix.widget.page;

import java.util.List;

/**
 * @description 每页的数据
 */
public class TxtPage {

    int position;
    String title;
    int lineCount;
    List<String> lines;
    /**
     * True only for pages built by showEmptyPage; renderPage passes it to the drawer.
     */
    boolean partial=false;
    /**
     * Compared with the saved anchor in restoreSavedPosition to find the reader's page again.
     */
    int anchor;

    /**
     * Holds one of the ChapterLoader STATUS_ values.
     */
    int status;
    int totalPages;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLines(List<String> lines) {
        this.lines = lines;
    }

    public String getTitle() {
        return title;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public List<String> getLines() {
        return lines;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isPartial() {
        return partial;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getAnchor() {
        return anchor;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
