/*
 * Lists the page-turn effects a reader view can be set to use.
 */
package com.ll.melbelix.widget.page;

/**
 * 阅读翻页效果
 */

public enum PageAnimation {
    SIMULATION, COVER, SLIDE, NONE, SCROLL;
}
