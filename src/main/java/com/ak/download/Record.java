package com.ak.download;

/**
 * Names of the download records' storage.
 */
public final class Record {
    public static final String DOWNLOAD_DB_NAME = "ak_download.db";
}
