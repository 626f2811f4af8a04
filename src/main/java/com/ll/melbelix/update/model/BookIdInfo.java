/*
 * Gson-mapped channel config holding the id of the book UpdateManager opens once after a check.
 */
package com.ll.melbelix.update.model;

import com.google.gson.annotations.SerializedName;

/**
 * 渠道配置：需要自动打开的书的id
 */
public class BookIdInfo {

	@SerializedName("auto_open_bookid")
	private String autoOpenBookId;

	public String getAutoOpenBookId() {
		return autoOpenBookId;
	}
}
