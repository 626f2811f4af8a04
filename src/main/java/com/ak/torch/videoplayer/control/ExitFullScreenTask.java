/*
 * Runnable posted by FullScreenManager.exitFullScreen that reverses EnterFullScreenTask. It
 * removes both views from the window manager synchronously, then re-adds them to the player layout
 * with match-parent params, where -1 is ViewGroup.LayoutParams.MATCH_PARENT. The container goes
 * first and the control bar second, so the bar is the later child and draws above the video.
 */
package com.ak.torch.videoplayer.control;

import android.view.ViewGroup;

import com.ak.torch.player.VideoPlayerView;
import com.ak.torch.videoplayer.overlay.ControlBar;

/**
 * <p>
 * 退出全屏任务
 *
 */
final class ExitFullScreenTask implements Runnable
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
	ExitFullScreenTask(FullScreenManager fullManager, VideoPlayerView container, ControlBar view)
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
		// 加入新的
		fullManager.playerView.addView(container, new ViewGroup.LayoutParams(-1, -1));
		fullManager.playerView.addView(view, new ViewGroup.LayoutParams(-1, -1));
	}
}
