/*
 * Switches a BasePlayerView between its inline layout and a landscape full-screen window.
 * enterFullScreen sets up the window manager, screen size and window params on first use, then
 * sets the full-screen flag in the view's PlayerSize, saves and changes the orientation, and
 * resizes the media view. It then posts EnterFullScreenTask to move the control bar and ad render
 * view into windows. exitFullScreen undoes each step and posts ExitFullScreenTask. The PlayerSize
 * flag makes repeated calls no-ops, and destroy and handleKeyEvent read it too; the posted tasks
 * read the package-private playerView, windowManager and layoutParams fields.
 */
package com.ak.torch.videoplayer.control;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.ak.base.app.AppUtils;
import com.ak.base.log.Logger;
import com.ak.torch.player.VideoPlayerView;
import com.ak.torch.videoplayer.display.DisplayHelper;
import com.ak.torch.videoplayer.listener.SizeListener;
import com.ak.torch.videoplayer.bean.ComponentHolder;
import com.ak.torch.videoplayer.bean.PlayerSize;
import com.ak.torch.videoplayer.overlay.ControlBar;

/**
 * <p>
 * 全屏管理类。
 * 实现全屏时的横竖屏切换和窗口布局。
 *
 */
public final class FullScreenManager
{
	// 宿主播放控制器
	BasePlayerView playerView;
	// 保存的方向
	private int savedOrientation;
	// 屏幕宽度
	private int screenWidth;
	// 屏幕高度
	private int screenHeight;
	// 保存的广告声音状态
	private boolean wasAdVisible;
	// 窗口管理器
	WindowManager windowManager;
	// 布局参数
	WindowManager.LayoutParams layoutParams;
	// 是否已做初始化工作
	private boolean initialized;

	/**
	 * 构造新的管理器
	 */
	public FullScreenManager(BasePlayerView playerView)
	{
		this.playerView = null;
		this.screenWidth = 0;
		this.screenHeight = 0;
		this.windowManager = null;
		this.layoutParams = null;
		this.initialized = false;
		this.playerView = playerView;
	}

	/**
	 * 设置布局大小
	 */
	private void setLayoutSize(int width, int height)
	{
		// The media view must be set, since no null check is made here.
		SizeListener listener = playerView.getMediaView();
		listener.layoutViews(width, height);
	}

	/**
	 * 设置初始屏幕方向
	 */
	private void setOrientation(Activity activity)
	{
		// This restores the orientation saved by the latest enterFullScreen. Both callers reach it
		// only while the full-screen flag is set, and that flag is set only in the same call that
		// saves the orientation.
		activity.setRequestedOrientation(savedOrientation);
	}

	/**
	 * 进入全屏
	 */
	public final void enterFullScreen()
	{
		// 全屏通知
		Activity activity = playerView.getActivity();
		// Once release has cleared the activity, this does nothing. The check comes before setup,
		// so the window manager is only fetched from a live Activity.
		if (activity == null)
		{
			return;
		}
		// The screen size and window params are computed on the first entry only and reused for
		// every later switch.
		if (!initialized)
		{
			// 设置初始化
			initialized = true;
			// 获取屏幕的管理器
			windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
			// 初始化屏幕大小
			int[] size = DisplayHelper.getScreenSize(windowManager);
			screenWidth = size[0];
			screenHeight = size[1];
			// Above API 18, the width comes from DisplayHelper.getScreenLongSide instead of
			// size[0]; the height keeps size[1].
			if (Build.VERSION.SDK_INT > 18)
			{
				screenWidth = DisplayHelper.getScreenLongSide(windowManager);
			}
			// 设置View的宽高
			layoutParams = new WindowManager.LayoutParams();
			layoutParams.format = PixelFormat.RGBA_8888;
			// This flag keeps the screen on while these windows are shown.
			layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			// These flags are applied only above API 18, since SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			// exists from API 19.
			if (Build.VERSION.SDK_INT > 18)
			{
				// 沉浸式，用户从边缘轻扫时才临时显示系统栏
				layoutParams.systemUiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
				// 隐藏导航栏
				layoutParams.systemUiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			}
		}
		// 获取播放尺寸信息
		PlayerSize playerStats = playerView.getPlayerStats();
		// A second call returns here with no further effect. The flag is set before the
		// orientation change and before the move is posted.
		if (playerStats.isFullScreen())
		{
			return;
		}
		// 设置新状态
		playerStats.setFullScreen(true);
		// 保存屏幕方向
		savedOrientation = activity.getRequestedOrientation();
		// 设置横屏
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		// 设置宽高
		layoutParams.width = screenWidth;
		// The height leaves room for the status bar. With screenWidth 1920, screenHeight 1080 and
		// a 63-pixel status bar, the windows and the media view are laid out at 1920 by 1017.
		layoutParams.height = screenHeight - DisplayHelper.getStatusBarHeight(activity);
		// 保存广告栏状态
		wasAdVisible = playerView.getAdContainer().isPlayWhenReady();
		// 开启声音
		playerView.getAdContainer().setVolume(1.0F);
		// 设置播放View大小
		setLayoutSize(layoutParams.width, layoutParams.height);
		// 播放器全屏处理
		BasePlayer playerController = playerView.getPlayerController();
		// Before this point, the ad view's play-when-ready state is saved and its volume forced to
		// 1. exitFullScreen restores volume 1 if it was playing when ready and 0 otherwise. The
		// controller shows its loading indicator here, and exit hides it.
		playerController.refreshControls();
		playerController.showLoadingIndicator();
		// 加入控制面板和广告渲染View
		ControlBar controlBar = playerView.getComponentHolder().getControlBar();
		VideoPlayerView adRendererContainer = playerView.getAdContainer();
		// Both views are needed to post the move. If either is missing, the flag, orientation and
		// sizes have still changed, but no window is added.
		if (controlBar != null && adRendererContainer != null)
		{
			EnterFullScreenTask task = new EnterFullScreenTask(this, controlBar, adRendererContainer);
			// The move is posted, so the views change parents when EnterFullScreenTask runs, not
			// within this call.
			AppUtils.post(task);
		}
	}

	/**
	 * 退出全屏
	 */
	public final void exitFullScreen()
	{
		// 退出全屏通知
		Activity activity = playerView.getActivity();
		if (activity == null)
		{
			return;
		}
		// 获取播放尺寸信息
		PlayerSize playerStats = playerView.getPlayerStats();
		// This does nothing unless enterFullScreen set the flag, so the orientation and volume
		// state restored below come from that entry.
		if (!playerStats.isFullScreen())
		{
			return;
		}
		// 设置新状态
		playerStats.setFullScreen(false);
		// 恢复屏幕方向
		setOrientation(activity);
		// 恢复广告声音
		playerView.getAdContainer().setVolume(this.wasAdVisible ? 1.0F : 0.0F);
		// 设置播放View大小
		int width = playerStats.getWidth();
		int height = playerStats.getHeight();
		// The inline width and height stored in PlayerSize are reapplied only when both are
		// non-zero. With 0 by 720, for example, the media view keeps its full-screen layout.
		if (width != 0 && height != 0)
		{
			setLayoutSize(width, height);
		}
		// 播放器全屏处理
		BasePlayer playerController = playerView.getPlayerController();
		playerController.refreshControls();
		playerController.hideLoadingIndicator();
		// 加入控制面板和广告渲染View
		ControlBar controlBar = playerView.getComponentHolder().getControlBar();
		VideoPlayerView adRendererContainer = playerView.getAdContainer();
		// Only the control bar is null-checked before ExitFullScreenTask is posted.
		if (controlBar != null)
		{
			ExitFullScreenTask task = new ExitFullScreenTask(this, adRendererContainer, controlBar);
			AppUtils.post(task);
		}
	}

	/**
	 * 销毁记录位置布局等
	 */
	public final void destroy()
	{
		// Only a view that is still in full screen needs undoing: the orientation is restored if
		// the activity remains, and window removal is posted. playerStats is read without a check,
		// and the flag itself is left set.
		if (playerView.getPlayerStats().isFullScreen())
		{
			// 恢复屏幕方向
			Activity activity = playerView.getActivity();
			if (activity != null)
			{
				setOrientation(activity);
			}
			// 移除全局View
			ComponentHolder itemHolder = playerView.getComponentHolder();
			VideoPlayerView adRendererContainer = playerView.getAdContainer();
			ControlBar controlBar = itemHolder.getControlBar();
			if (controlBar != null)
			{
				DestroyFullScreenTask task = new DestroyFullScreenTask(this, adRendererContainer, controlBar);
				AppUtils.post(task);
			}
		}
		Logger.debug("BaseFullManager has destroyed");
	}

	/**
	 * 处理按键事件
	 */
	public final void handleKeyEvent(KeyEvent event)
	{
		// This acts only when the back key is released while in full screen. Other keys, key-down
		// events and the inline state are all ignored.
		if (!playerView.getPlayerStats().isFullScreen())
		{
			return;
		}
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK)
		{
			return;
		}
		if (event.getAction() != KeyEvent.ACTION_UP)
		{
			return;
		}
		exitFullScreen();
	}
}
