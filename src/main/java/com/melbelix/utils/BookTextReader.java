package com.melbelix.utils;

import java.io.File;
import java.io.IOException;

/**
 * Locates the cached text file of a chapter: StoragePaths.BOOK_CACHE_PATH/bookId/title + ".nb".
 */
public class BookTextReader {
    private static final String SUFFIX = ".nb";

    public static File getBookFile(String bookId, String title, boolean create) {
        File file = new File(StoragePaths.BOOK_CACHE_PATH + bookId + File.separator + title + SUFFIX);
        return create ? createFile(file) : file;
    }

    public static File createBookFile(String bookId, String fileName) {
        return createFile(new File(StoragePaths.BOOK_CACHE_PATH + bookId + File.separator + fileName + SUFFIX));
    }

    private static File createFile(File file) {
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                LogUtils.error(e);
            }
        }
        return file;
    }
}
