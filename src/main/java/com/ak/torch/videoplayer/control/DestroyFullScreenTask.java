/*
 * Runnable posted by FullScreenManager.destroy that takes the ad render view and the control bar
 * out of the window manager they were added to on entering full screen. It uses
 * removeViewImmediate, so both are detached synchronously when the task runs. Nothing re-adds them
 * to the player view.
 */
package com.ak.torch.videoplayer.control;

import com.ak.torch.player.VideoPlayerView;
import com.ak.torch.videoplayer.overlay.ControlBar;

/**
 * <p>
 * 销毁全屏任务
 *
 */
final class DestroyFullScreenTask implements Runnable
{
	// 宿主全屏控制器
	private FullScreenManager fullManager;
	// 视频容器
	private VideoPlayerView container;
	// 控制面板View
	private ControlBar view;

	/**
	 * 构造新的任务
	 */
	DestroyFullScreenTask(FullScreenManager fullManager, VideoPlayerView container, ControlBar view)
	{
		this.fullManager = null;
		this.container = null;
		this.view = null;
		this.fullManager = fullManager;
		this.container = container;
		this.view = view;
	}

	/**
	 * 运行任务
	 */
	@Override
	public final void run()
	{
		// 去除旧的
		fullManager.windowManager.removeViewImmediate(container);
		fullManager.windowManager.removeViewImmediate(view);
	}
}
