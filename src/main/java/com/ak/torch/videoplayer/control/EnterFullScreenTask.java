/*
 * Runnable posted by FullScreenManager.enterFullScreen that moves the control bar and the ad
 * render view from the player layout into the window manager. Both use the manager's shared layout
 * params, which are read when the task runs. Each view is removed from the player layout first,
 * because a view can have only one parent at a time.
 */
package com.ak.torch.videoplayer.control;

import com.ak.torch.player.VideoPlayerView;
import com.ak.torch.videoplayer.overlay.ControlBar;

/**
 * <p>
 * 进入全屏任务
 *
 */
final class EnterFullScreenTask implements Runnable
{
	// 宿主全屏控制器
	private FullScreenManager fullManager;
	// 控制面板View
	private ControlBar view;
	// 视频容器
	private VideoPlayerView container;

	/**
	 * 构造新的任务
	 */
	EnterFullScreenTask(FullScreenManager fullManager, ControlBar view, VideoPlayerView container)
	{
		this.fullManager = null;
		this.view = null;
		this.container = null;
		this.fullManager = fullManager;
		this.view = view;
		this.container = container;
	}

	/**
	 * 运行任务
	 */
	@Override
	public final void run()
	{
		// 去除旧的
		fullManager.playerView.removeView(view);
		fullManager.playerView.removeView(container);
		// 加入新的
		fullManager.windowManager.addView(container, fullManager.layoutParams);
		fullManager.windowManager.addView(view, fullManager.layoutParams);
	}
}
