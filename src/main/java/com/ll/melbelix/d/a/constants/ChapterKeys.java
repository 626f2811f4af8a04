package com.ll.melbelix.d.a.constants;

public class ChapterKeys {
    public static final String CHAPTERS = "chapters";
}
