/*
 * Finishes a video preload. It accepts a downloaded or already cached file only if the file's MD5
 * matches the material's "video_md5" value. It then records the file in the material, stores the
 * material on the cache and reports success to the cache's listener.
 */
package com.ak.torch.plak.video;

import com.ak.base.io.FileUtils;
import com.ak.base.log.Logger;
import com.ak.torch.base.download.DownloadListener;

import java.io.File;

final class DownloadCallback implements DownloadListener
{
	private VideoPreloadTask task;

	DownloadCallback(VideoPreloadTask task)
	{
		this.task = task;
	}

	@Override
	public final void onSuccess(String url, File file)
	{
		try
		{
			if (file != null && file.exists())
			{
				if (FileUtils.checkMd5(file, task.material.getJson(true).optString("video_md5")))
				{
					task.material.setVideo(file.getAbsolutePath());
					// The material is stored and marked loaded before the listener is told of
					// success, so the listener can already read it.
					task.owner.cachedMaterial = task.material;
					task.owner.loaded = true;
					task.owner.listener.onAdLoadSuccess();
					Logger.debug("激励视频广告预加载成功:" + file.getAbsolutePath());
				} else
				{
					//md5校验错误
					task.owner.listener.onAdLoadFailed(30030003, "激励视频MD5校验未通过");
					// Deleting the mismatched file means the next preload will not find it and
					// will download it again.
					FileUtils.deleteRecursively(file);
				}
			} else
			{
				// Reached when the file is null or does not exist.
				task.owner.listener.onAdLoadFailed(30030001, "广告缓存文件为空");
			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * A download error reuses the code for an empty cache file and passes the downloader's message
	 * through.
	 */
	@Override
	public final void onFailure(String url, String message)
	{
		//视频加载失败
		task.owner.listener.onAdLoadFailed(30030001, message);
	}
}
