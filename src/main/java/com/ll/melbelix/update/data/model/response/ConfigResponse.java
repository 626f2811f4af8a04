package com.ll.melbelix.update.data.model.response;

import com.google.gson.annotations.SerializedName;
import com.ll.melbelix.update.model.BookIdInfo;
import com.ll.melbelix.update.model.FileInfo;
import com.ll.melbelix.update.model.VersionInfo;

/**
 * Envelope of the update config: the newest version, the chapter-parser plugin file and the
 * channel's book to open. Any part may be missing.
 */
public class ConfigResponse {
    @SerializedName("data")
    private VersionInfo data;

    @SerializedName("book_parser")
    private FileInfo bookParser;

    @SerializedName("channel_config")
    private BookIdInfo channelConfig;

    public VersionInfo getData() {
        return data;
    }

    public FileInfo getBookParser() {
        return bookParser;
    }

    public BookIdInfo getChannelConfig() {
        return channelConfig;
    }
}
