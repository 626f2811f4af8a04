package com.melbelix.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileIoUtils {

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
