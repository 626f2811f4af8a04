/*
 * Gson-mapped reading settings, delivered as four integers under the JSON keys in the annotations.
 * A key missing from the response leaves its field at 0, and the getters return the values without
 * any validation.
 */
package com.ll.melbelix.update.model;

import com.google.gson.annotations.SerializedName;

/**
 * 阅读相关的后台配置
 */

public class ReaderConfig {
    public int getReaderAdPage() {
        return readerAdPage;
    }

    public int getReaderMaxReadTime() {
        return readerMaxReadTime;
    }

    public int getExitAdPopupTimes() {
        return exitAdPopupTimes;
    }

    public int getReadDataCollectInterval() {
        return readDataCollectInterval;
    }

    @SerializedName("reader_ad_page")
    private int readerAdPage;
    @SerializedName("reader_max_read_time")
    private int readerMaxReadTime;
    @SerializedName("exit_ad_popup_times")
    private int exitAdPopupTimes;
    @SerializedName("read_data_collect_interval")
    private int readDataCollectInterval;

}
