package com.calteno.videoplayer;

/**
 * Keys of the ad content JSON the player reads, and the URL prefixes it tells apart.
 */
public final class PlayerConstants {
    public static final String VIDEO_URL_KEY = "video";
    public static final String KEY_COVER = "contentimg";
    public static final String KEY_CAPTURE = VIDEO_URL_KEY;
    public static final String PREFIX_FILE = "file://";
    public static final String PREFIX_HTTP = "http://";
    public static final String PREFIX_HTTPS = "https://";
}
