/*
 * Holds the string key "chapters" as a shared constant.
 */
package com.ll.melbelix.bookparser.constants;

public class ChapterKeys {
    public static final String CHAPTERS = "chapters";
}
