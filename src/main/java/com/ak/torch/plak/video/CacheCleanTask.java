/*
 * Background task that deletes the video cache's contents except the current date folder, so
 * today's downloads are kept.
 */
package com.ak.torch.plak.video;

import com.ak.base.io.FileUtils;
import com.ak.threadpool.task.BaseTask;

final class CacheCleanTask extends BaseTask
{
	private VideoCache owner;

	CacheCleanTask(VideoCache owner, String taskName)
	{
		super(taskName, 99);
		this.owner = owner;
	}

	@Override
	public final Object call()
	{
		// getDateDir fixes the date on first use, so later preloads write into the same folder
		// that this keeps.
		FileUtils.deleteDirExcept(owner.paths.getBaseDir(), owner.paths.getDateDir());
		return null;
	}
}
