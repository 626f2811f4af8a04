/*
 * Defers file downloads until the active network type is 1. addTask downloads at once on that
 * network; otherwise it stores the request as JSON in a cache. Creating the singleton and each
 * connectivity broadcast schedule WaitingListTask, which replays the cached requests.
 * DownloadCallback wraps each download to check the file's MD5 before forwarding to the caller's
 * listener.
 */
package com.ak.torch.core.loader.splash;

import android.text.TextUtils;

import com.ak.base.observer.Event;
import com.ak.base.observer.EventListener;
import com.ak.base.observer.ObserverHub;
import com.ak.base.network.ConnectivityObserver;
import com.ak.base.task.TaskScheduler;
import com.ak.base.io.FileUtils;
import com.ak.base.io.JsonCache2;
import com.ak.base.log.Logger;
import com.velraria.base.utils.JsonUtils;
import com.velraria.base.utils.NetworkUtils;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.download.DownloadListener;
import com.ak.torch.base.download.DownloadManager;

import java.io.File;

import org.json.JSONObject;

public class WifiDownloadManager implements EventListener {

	/**
	 * Volatile so that the double-checked lazy initialization in getInstance publishes a fully
	 * constructed instance.
	 */
	private static volatile WifiDownloadManager instance;
	/**
	 * Package-private because WaitingListTask reads and closes it directly.
	 */
	JsonCache2 downloadCache = new JsonCache2(PathManager.getSharedDir(), "wifidown");

	private WifiDownloadManager() {
		ConnectivityObserver.getInstance().addTag(this, android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		// Runs a replay pass at creation as well, not only after later connectivity changes.
		scheduleWaitingList();
	}

	public static WifiDownloadManager getInstance() {
		if (instance == null) {
			synchronized (WifiDownloadManager.class){
				if (instance == null){
					instance = new WifiDownloadManager();
				}
			}
		}
		return instance;
	}

	private synchronized void scheduleWaitingList() {
		TaskScheduler.getInstance().schedule(new WaitingListTask(this, "waitingDown"));
	}

	public synchronized void addTask(DownloadRequest request, DownloadListener callback) {
		if (NetworkUtils.getActiveNetworkType() == 1) {
			DownloadManager.getInstance().download(request.url, request.fileDir, request.fileName, request.key, new DownloadCallback(request.fileMD5, callback));
			Logger.debug("addTask download now");
		} else {
			JsonCache2 cache = downloadCache;
			JSONObject json = new JSONObject();
			JsonUtils.putSafely(json, "url", request.url);
			JsonUtils.putSafely(json, "key", request.key);
			JsonUtils.putSafely(json, "fileDir", request.fileDir);
			JsonUtils.putSafely(json, "fileName", request.fileName);
			JsonUtils.putSafely(json, "fileMD5", request.fileMD5);
			// The serialized request becomes the entry's key with an empty value, which is why
			// WaitingListTask parses keys rather than values.
			cache.putString(json.toString(), "");
			downloadCache.ensureLoaded();
			Logger.debug("addTask waiting for wifi");
		}
	}

	@Override
	public final boolean isSynchronized() {
		return false;
	}

	@Override
	public final void onEvent(ObserverHub hub, Event event) {
		// Any connectivity change schedules a pass; WaitingListTask itself decides from the
		// network type whether to download.
		if (event.action.equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
			scheduleWaitingList();
		}
	}

	static final class DownloadCallback implements DownloadListener {

		private DownloadListener callback;

		private String fileMD5;

		public DownloadCallback(String fileMD5, DownloadListener callback) {
			this.fileMD5 = fileMD5;
			this.callback = callback;
		}

		public DownloadCallback(String fileMD5) {
			this.fileMD5 = fileMD5;
		}

		@Override
		public final void onSuccess(String url, File file) {
			// A null or empty MD5 skips verification, as happens with the four-argument
			// DownloadRequest constructor.
			if (!TextUtils.isEmpty(fileMD5)) {
				try {
					if (!FileUtils.checkMd5(file, fileMD5)) {
						file.delete();
						if (callback != null) {
							callback.onFailure(url, "md5 mismatch");
						}
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// callback is null for replayed downloads built with the one-argument constructor.
			if (callback != null) {
				callback.onSuccess(url, file);
			}
		}

		@Override
		public final void onFailure(String url, String error) {
			if (callback != null) {
				callback.onFailure(url, error);
			}
		}
	}

	public final static class DownloadRequest {
		public String url;
		public String key;
		public String fileDir;
		public String fileName;
		public String fileMD5;

		public DownloadRequest(JSONObject json) {
			// optString turns missing fields into empty strings, so a cached entry without fileMD5
			// skips the MD5 check.
			this.url = json.optString("url");
			this.key = json.optString("key");
			this.fileDir = json.optString("fileDir");
			this.fileName = json.optString("fileName");
			this.fileMD5 = json.optString("fileMD5");
		}

		public DownloadRequest(String url, String fileDir, String fileName, String key) {
			this.url = url;
			this.key = key;
			this.fileDir = fileDir;
			this.fileName = fileName;
		}

		public DownloadRequest(String url, String fileDir, String fileName, String key, String fileMD5) {
			this(url, fileDir, fileName, key);
			this.fileMD5 = fileMD5;
		}
	}

}
