/*
 * Adapts VideoCallback events into bridge invocations. Each forwarding path returns when bridge is
 * null; otherwise it wraps the value in a small Runnable and hands it to AppUtils.post, and the
 * bridge is invoked from that posted task. Each task type passes its own fixed code to the bridge.
 */
package com.ak.torch.videoplayer.control;

import com.ak.base.app.AppUtils;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.videoplayer.listener.VideoCallback;

/**
 * <p>
 * 视频回调桥接器，将视频回调转发给桥接对象。
 *
 */
public class BridgeVideoCallback implements VideoCallback
{
	// 目标桥接对象
	BridgeObject bridge;

	/**
	 * 构造新的桥接对象
	 */
	public BridgeVideoCallback(BridgeObject bridge)
	{
		this.bridge = null;
		this.bridge = bridge;
	}

	/**
	 * 分发视频事件
	 */
	private void postVideoEvent(int progress)
	{
		// 空判断
		if (bridge == null)
		{
			return;
		}
		// 投递任务调用
		ChangedTask task = new ChangedTask(this, progress);
		// The task reads bridge from this object when it runs, not when it is posted.
		AppUtils.post(task);
	}

	/**
	 * 分发展示事件
	 */
	@Override
	public final void onShowed()
	{
		if (bridge == null)
		{
			return;
		}
		// 投递任务调用
		ShowedTask task = new ShowedTask(this);
		AppUtils.post(task);
	}

	/**
	 * 分发快进事件
	 */
	public final void postSeek(int progress)
	{
		if (bridge == null)
		{
			return;
		}
		// 投递任务调用
		SeekTask task = new SeekTask(this, progress);
		AppUtils.post(task);
	}

	/**
	 * 分发缓冲事件
	 */
	public final void postBuffer(int progress)
	{
		if (bridge == null)
		{
			return;
		}
		// 投递任务调用
		BufferTask task = new BufferTask(this, progress);
		AppUtils.post(task);
	}

	/**
	 * 进度变化事件
	 */
	@Override
	public final void onProgress(int progress)
	{
		if (bridge == null)
		{
			return;
		}
		// 投递任务调用
		ProgressTask task = new ProgressTask(this, progress);
		AppUtils.post(task);
	}

	/**
	 * 准备完成事件，非0时按视频事件分发
	 */
	@Override
	public final void onReady(int progress)
	{
		// Zero posts a ReadyTask. Any other value, for example 12, goes out as a ChangedTask, the
		// same task that onChanged uses.
		if (progress == 0)
		{
			if (bridge == null)
			{
				return;
			}
			// 投递任务调用
			ReadyTask task = new ReadyTask(this, progress);
			AppUtils.post(task);
		}
		else
		{
			postVideoEvent(progress);
		}
	}

	/**
	 * 分发缓冲事件
	 */
	@Override
	public final void onBuffer(int progress)
	{
		postBuffer(progress);
	}

	/**
	 * 分发视频事件
	 */
	@Override
	public final void onChanged(int progress)
	{
		postVideoEvent(progress);
	}

	/**
	 * 分发快进事件
	 */
	@Override
	public final void onSeek(int progress)
	{
		postSeek(progress);
	}

	/**
	 * 停止事件没有桥接码,不转发
	 */
	@Override
	public final void onStopped(int progress)
	{
	}
}
