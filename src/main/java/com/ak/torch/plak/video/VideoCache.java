/*
 * Holds the state of one reward-video preload: the listener to report to and the date-based cache
 * paths. Once a download passes its MD5 check, it also holds the material and a loaded flag.
 * Construction queues a cleanup of other date folders. cacheVideo queues a VideoPreloadTask, and
 * its DownloadCallback fills in this state.
 */
package com.ak.torch.plak.video;

import android.text.TextUtils;

import com.ak.base.log.Logger;
import com.velraria.base.utils.DateUtils;
import com.ak.threadpool.task.Task;
import com.ak.torch.base.config.PathManager;
import com.ak.torch.base.listener.RwdVdViewListener;
import com.ak.torch.base.model.AdContent;

import java.io.File;

public final class VideoCache
{
	RwdVdViewListener listener;
	CachePaths paths;
	/**
	 * volatile so that values written from the submitted preload task are visible to callers of
	 * isLoaded.
	 */
	volatile AdContent cachedMaterial;
	volatile boolean loaded = false;

	public VideoCache(RwdVdViewListener listener)
	{
		this.listener = listener;
		this.paths = new CachePaths();
		//清理旧的缓存文件
		Task.submit(new CacheCleanTask(this, "rwd_vd_clean"));
	}

	public final void cacheVideo(AdContent info, boolean isBackstage)
	{
		Logger.debug("激励视频素材正在保存到本地");
		Task.submit(new VideoPreloadTask(this, "rwd_vd_clean", info, isBackstage));
	}

	public final boolean isLoaded()
	{
		return loaded;
	}

	final class CachePaths
	{
		private String cacheDir;
		private String dateDir;

		final String getFullPath()
		{
			// No separator goes between the base and the date, so the base directory string must
			// end with one for the date to become a subfolder.
			return getBaseDir() + getDateDir() + File.separator;
		}

		final String getBaseDir()
		{
			if (TextUtils.isEmpty(cacheDir))
			{
				cacheDir = PathManager.getRewardDir();
			}
			return cacheDir;
		}

		final String getDateDir()
		{
			if (TextUtils.isEmpty(dateDir))
			{
				// The date is taken once per CachePaths, so a process that runs past midnight
				// keeps using the first day's folder.
				dateDir = DateUtils.getFutureDate("yyyyMMdd", 0);
			}
			return dateDir;
		}
	}
}
