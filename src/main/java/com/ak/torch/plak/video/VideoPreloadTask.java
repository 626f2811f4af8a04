/*
 * Resolves one material's video into the cache. It takes the "video" URL and names the local file
 * by the URL's MD5 inside today's folder. It then either reuses an existing file or starts a
 * download. Every outcome except the empty-URL case goes through DownloadCallback; the empty-URL
 * case reports failure directly.
 */
package com.ak.torch.plak.video;

import android.text.TextUtils;

import com.melbelix.utils.Md5Utils;
import com.ak.threadpool.task.BaseTask;
import com.ak.torch.base.download.DownloadListener;
import com.ak.torch.base.download.DownloadManager;
import com.ak.torch.base.model.AdContent;
import com.ak.torch.core.loader.splash.WifiDownloadManager;

import java.io.File;

final class VideoPreloadTask extends BaseTask
{
	/**
	 * Read by DownloadCallback to reach the listener and to set the cached material.
	 */
	final VideoCache owner;
	final AdContent material;
	private boolean replace;

	VideoPreloadTask(VideoCache owner, String taskName, AdContent material, boolean replace)
	{
		super(taskName, 99);
		this.owner = owner;
		this.material = material;
		this.replace = replace;
	}

	@Override
	public final Object call()
	{

		// 解析json获取视频地址
		String videoUrl = material.getJson(true).optString("video");

		if (TextUtils.isEmpty(videoUrl))
		{
			//视频加载失败
			owner.listener.onAdLoadFailed(30030002, "返回非视频广告");
		} else
		{
			// Hashing the URL gives the same file name on every run, which lets the exists check
			// below find earlier downloads.
			String fileName = Md5Utils.md5(videoUrl);
			VideoCache.CachePaths paths = owner.paths;
			boolean isBackstage = replace;
			DownloadListener callback = new DownloadCallback(this);
			File file = new File(paths.getFullPath() + fileName);
			if (file.exists())
			{
				// A file already on disk still goes through the MD5 check in onSuccess; the empty
				// URL argument is not read there.
				callback.onSuccess("", file);
			} else
			{
				// When replace is true, the download starts directly through DownloadManager;
				// otherwise it is queued with WifiDownloadManager.
				if (isBackstage)
				{
					DownloadManager.getInstance().download(videoUrl, paths.getFullPath(), fileName, "", callback);
				} else
				{
					WifiDownloadManager.getInstance().addTask(new WifiDownloadManager.DownloadRequest(videoUrl, paths.getFullPath(), fileName, ""), callback);
				}
			}
		}
		return null;
	}
}
