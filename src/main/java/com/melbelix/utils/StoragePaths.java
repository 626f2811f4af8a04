package com.melbelix.utils;

import com.ll.melbelix.App;

import java.io.File;

/**
 * Where the app keeps its files: downloaded chapter text under BOOK_CACHE_PATH + bookId.
 */
public class StoragePaths {
    public static final String BOOK_CACHE_PATH = App.getAppContext().getFilesDir().getPath()
            + File.separator + "book_cache" + File.separator;
}
