/*
 * Mutable holder for a download's url, an install flag and a file path, each set and read through
 * plain accessors.
 */
package com.ll.melbelix.update.download;

/**
 * 下载参数
 */
public class DownloadInfo {
	public void setUrl(String url) {
		this.url = url;
	}

	public void setInstall(boolean install) {
		this.install = install;
	}

	public boolean isInstall() {
		return install;
	}

	public String getUrl() {
		return url;
	}

	// 下载地址
	private String url;
	// 是否安装
	private boolean install;
	// 文件路径

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}

	private String filePath;
}
