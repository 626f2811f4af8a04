/*
 * Holds the Preferences key UpdateManager uses to allow the channel book auto-open only once.
 */
package com.ll.melbelix.update.config;

public class ConfigConstants {
	/** 是否还需要自动打开渠道配置的书的标志位key */
	public static final String AUTO_OPEN_BOOK_KEY = "channel_config_auto_open_book";
}
