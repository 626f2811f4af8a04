/*
 * Holds the host Activity, the ad controller and a set of helpers for an ad video player built on
 * RelativeLayout, and fans player callbacks out to those helpers. The constructor stores its
 * arguments, creates the ad render view, then runs the subclass hooks initViews, initPlayer and
 * initCallbacks in that order. Helpers such as FullScreenManager, VideoAdDispatcher and
 * ViewLayerManager are handed this view and read state back through the final getters. Each
 * callback goes first to the player controller, in many cases then to the ad dispatcher, and last
 * to the optional video callback. release tears the helpers down and clears the activity and the
 * ad controller.
 */
package com.ak.torch.videoplayer.control;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.widget.RelativeLayout;

import com.ak.base.log.Logger;
import com.ak.base.network.ConnectivityObserver;
import com.ak.torch.base.ad.AdViewController;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.player.PlayerListener;
import com.ak.torch.player.VideoPlayerView;
import com.calteno.videoplayer.ClickDispatcher;
import com.calteno.videoplayer.CoverLoader;
import com.calteno.videoplayer.EventDispatcher;
import com.calteno.videoplayer.PlayerDrawableSetter;
import com.calteno.videoplayer.PlayerViewListener;
import com.ak.torch.videoplayer.media.PlayerEvents;
import com.ak.torch.videoplayer.nativeplayer.NativePlayer;
import com.ak.torch.videoplayer.listener.SizeListener;
import com.ak.torch.videoplayer.listener.VideoCallback;
import com.ak.torch.videoplayer.bean.ComponentHolder;
import com.ak.torch.videoplayer.bean.PlayerSize;

/**
 * <p>
 * 封装播放器View功能。
 * 与宿主Activity的关联功能。
 *
 */
public abstract class BasePlayerView extends RelativeLayout implements PlayerListener, PlayerEvents
{
	// 广告信息
	protected AdViewController adInfo;
	// 广告View关联辅助类
	protected VideoAdDispatcher adHelper;
	// 宿主Activity
	private Activity activity;
	// 视频事件
	protected PlayerViewListener eventListener;
	// 组件持有器
	protected ComponentHolder componentHolder;
	// 播放状态
	protected PlayerSize playerStats;
	// 组件位置布局管理器
	protected SizeListener mediaView;
	// 覆盖物管理辅助类
	protected PlayerDrawableSetter overlayHelper;
	// 封面加载器
	protected CoverLoader coverLoader;
	// 可见性控制器
	protected ViewLayerManager viewLayerManager;
	// 播放器控制器
	protected BasePlayer playerController;
	// 全屏管理器
	protected FullScreenManager fullScreenManager;
	// 回调的逻辑监听器
	protected VideoCallback videoListener;
	// 点击事件监听器
	private ClickDispatcher playerListener;
	// 覆盖物监听器
	private EventDispatcher overlayListener;
	// 是否已释放
	protected boolean released;
	// 是否全屏允许播放
	private boolean fullScreenAllowed;
	// 广告渲染View
	protected VideoPlayerView adRenderer;

	/**
	 * 构造新的播放器View
	 */
	public BasePlayerView(@NonNull Activity activity, @NonNull AdViewController adInfo, @NonNull boolean fullScreenAllowed)
	{
		// The layout itself is built on the application context, while the ad render view below
		// gets the Activity. getContext() on this view therefore does not return the Activity, so
		// code that needs it must call getActivity.
		super(activity.getApplicationContext());
		this.adInfo = null;
		this.adHelper = null;
		this.activity = null;
		this.eventListener = null;
		this.componentHolder = null;
		this.playerStats = null;
		this.mediaView = null;
		this.overlayHelper = null;
		this.coverLoader = null;
		this.viewLayerManager = null;
		this.playerController = null;
		this.fullScreenManager = null;
		this.videoListener = null;
		this.playerListener = null;
		this.overlayListener = null;
		this.released = false;
		// Fields are reset before the subclass init hooks run; those hooks must fill the holder,
		// stats, controller and helpers that the callbacks use without null checks.
		this.fullScreenAllowed = true;
		// The constructor arguments are stored before the hooks below run, so helpers made there
		// can read getActivity, getAdInfo and isFullScreenAllowed. ViewLayerManager checks the
		// last of these before attaching two components.
		this.activity = activity;
		this.adInfo = adInfo;
		// The hooks run from inside this constructor, so a subclass's own field initializers have
		// not run yet when they execute, and those initializers would later overwrite any values
		// the hooks assign.
		this.fullScreenAllowed = fullScreenAllowed;
		// 生成广告渲染View
		adRenderer = new VideoPlayerView(activity);
		//初始化所有组件
		initViews();
		//初始化所有播放器
		initPlayer();
		//注册所有回调
		initCallbacks();
	}

	/**
	 * 初始化所有组件
	 */
	public abstract void initViews();

	/**
	 * 初始化所有播放器
	 */
	public abstract void initPlayer();

	/**
	 * 注册所有回调
	 */
	public abstract void initCallbacks();

	/**
	 * 获取广告信息
	 */
	public final AdViewController getAdInfo()
	{
		return adInfo;
	}

	/**
	 * 获取宿主Activity
	 */
	public final Activity getActivity()
	{
		return activity;
	}

	/**
	 * 获取播放器事件监听器
	 */
	public final PlayerViewListener getEventListener()
	{
		return this.eventListener;
	}

	/**
	 * 组件持有器
	 */
	public final ComponentHolder getComponentHolder()
	{
		return componentHolder;
	}
	/**
	 * 广告渲染View
	 */
	public final VideoPlayerView getAdContainer()
	{
		return adRenderer;
	}
	/**
	 * 播放信息
	 */
	public final PlayerSize getPlayerStats()
	{
		return playerStats;
	}

	/**
	 * 组件显示控制器
	 */
	public final ViewLayerManager getViewLayerManager()
	{
		return viewLayerManager;
	}

	/**
	 * 获取播放控制器
	 */
	public final BasePlayer getPlayerController()
	{
		return playerController;
	}

	/**
	 * 获取全屏控制器
	 */
	public final FullScreenManager getFullScreenManager()
	{
		return fullScreenManager;
	}

	/**
	 * 获取组件位置布局管理器
	 */
	@SuppressWarnings("unchecked")
	public final <T extends SizeListener> T getMediaView()
	{
		// The cast is unchecked because of erasure, so asking for the wrong SizeListener subtype
		// throws ClassCastException at the caller's assignment, not here. FullScreenManager reads
		// the result as a plain SizeListener.
		return (T)this.mediaView;
	}

	/**
	 * 获取点击事件监听器
	 */
	public final ClickDispatcher getPlayerListener()
	{
		return this.playerListener;
	}

	/**
	 * 获取组件监听器
	 */
	public final EventDispatcher getOverlayListener()
	{
		return this.overlayListener;
	}

	/**
	 * 是否全屏允许播放
	 */
	public final boolean isFullScreenAllowed()
	{
		return this.fullScreenAllowed;
	}

	/**
	 * 开始缓冲数据
	 */
	public abstract void buffer();

	/**
	 * 设置点击事件监听器
	 */
	public final void setPlayerListener(ClickDispatcher listener)
	{
		this.playerListener = listener;
	}

	/**
	 * 设置控件组件监听器
	 */
	public final void setOverlayListener(EventDispatcher listener)
	{
		this.overlayListener = listener;
	}

	/**
	 * 播放暂停
	 */
	public abstract void onPlayPause();

	/**
	 * 设置控件图片资源
	 */
	public final void setPlaceholder(int component, Drawable drawable)
	{
		// Only NativePlayer subclasses forward drawables. Any other subclass ignores the call, so
		// those subclasses may leave overlayHelper null.
		if (!(this instanceof NativePlayer))
		{
			return;
		}
		overlayHelper.postComponentDrawable(component, drawable);
	}

	/**
	 * 切换至全屏
	 */
	public abstract void full();

	/**
	 * 切换至非全屏
	 */
	public abstract void restore();

	/**
	 * 播放停止
	 */
	public abstract void stop();

	/**
	 * 获取视频播放器状态
	 */
	public abstract int getStatus();

	/**
	 * 获取声音开关
	 */
	public abstract boolean getSound();

	/**
	 * 是否全屏
	 */
	public abstract boolean isFull();

	/**
	 * 从控件中绑定桥接器Java对象
	 */
	public abstract void bindBridge(BridgeObject bridge);

	/**
	 * 空实现，子类可覆盖
	 */
	public void onVideoReset()
	{

	}

	/**
	 * 设置声音开关
	 */
	public abstract void setSound(boolean enable);

	/**
	 * 设置是否继续播放
	 */
	public abstract void continuePlay(boolean continuePlay);

	/**
	 * 开始播放
	 */
	public abstract void play(boolean autoPlay);

	/**
	 * 缓冲更新
	 */
	@Override
	public final void onStart(int progress)
	{
		// 通知播放控制器
		playerController.onPlayStateChanged(progress);
		// 广告上报
		adHelper.onPlayStateChanged(progress);
		// 通知桥接回调
		if (videoListener != null)
		{
			// Value 0 and non-zero values branch downstream. With 0 the dispatcher reports event
			// 81 and a BridgeVideoCallback posts a ReadyTask. With 5 the dispatcher reports 83
			// with 5 and the bridge posts a ChangedTask.
			videoListener.onReady(progress);
		}
	}

	/**
	 * 快进完成
	 */
	@Override
	public final void onCompletion(int progress)
	{
		// 通知播放控制器
		playerController.onComplete(progress);
		// 广告上报85事件
		adHelper.dispatchVideoEvent85(progress);
		// 通知桥接回调
		if (videoListener != null)
		{
			// The dispatcher reports 85 with the progress, but the video callback receives no
			// value; a BridgeVideoCallback turns the call into a ShowedTask.
			videoListener.onShowed();
		}
	}

	/**
	 * 视频尺寸变化
	 */
	@Override
	public final void onVideoSize(int width, int height)
	{
		// Only the controller hears this. The media view's aspect ratio is set from onPrepared
		// instead.
		playerController.onBufferUpdate(width, height);
	}

	/**
	 * 播放结束
	 */
	@Override
	public final void onStopped(int progress)
	{
		// 通知播放控制器
		playerController.onPlayerStop(progress);
		// 广告上报84事件
		adHelper.dispatchVideoEvent84(progress);
		// 通知桥接回调
		if (videoListener != null)
		{
			// The 84 report here is unconditional, unlike onRelease, which reports 84 only below
			// the threshold. The video callback's onSeek posts a SeekTask in BridgeVideoCallback.
			videoListener.onSeek(progress);
		}
	}

	/**
	 * 播放信息
	 */
	@Override
	public final void onPrepared(int component, int width, int height)
	{
		// 通知播放控制器
		playerController.onTimeUpdate(component, width, height);
		// 记录进度阈值
		adHelper.setThreshold(component);
		// 视频尺寸发生变化
		if (mediaView != null)
		{
			// The first argument also becomes the dispatcher's threshold. For onPrepared(30000,
			// 1280, 720), the threshold becomes 30000 and the media view gets a 1280 by 720 ratio.
			// A later onRelease(12000) then reports 84, while onRelease(30000) reports nothing.
			// The media view is optional here.
			mediaView.setAspectRatio(width, height);
		}
		// 通知桥接回调
		if (videoListener != null)
		{
			// The video callback receives only the first argument, not the size;
			// BridgeVideoCallback posts it as a ProgressTask.
			videoListener.onProgress(component);
		}
	}

	/**
	 * 此函数表示播放中发生了错误
	 */
	@Override
	public final void onProgress(int what, int extra)
	{
		// Both values go only to the controller; nothing is reported to the ad SDK or the video
		// callback.
		playerController.onSeekStart(what, extra);
	}

	/**
	 * 警告事件
	 */
	@Override
	public final void onProgressChanged(int what, int status)
	{
		// 通知播放控制器
		playerController.onDurationChanged(what, status);
		// 汇报视频进度
		adHelper.updateVideoProgress(what);
	}

	/**
	 * 时间变化
	 */
	@Override
	public final void onRelease(int progress)
	{
		// 通知播放控制器
		playerController.onSeekComplete(progress);
		// 给广告SDK汇报播放进度
		adHelper.onProgressUpdate(progress);
	}

	/**
	 * 准备完成
	 */
	@Override
	public final void onBuffering()
	{
		// This callback carries no value and reaches only the controller.
		playerController.onVideoStart();
	}

	/**
	 * 播放恢复
	 */
	@Override
	public final void onResume(int progress)
	{
		// 通知播放控制器
		playerController.onStateChange(progress);
		// 广告上报83事件
		adHelper.dispatchVideoEvent83(progress);
		// 通知桥接回调
		if (videoListener != null)
		{
			// The 83 report uses the same helper that onStart uses for non-zero values. The video
			// callback's onChanged then posts a ChangedTask in BridgeVideoCallback.
			videoListener.onChanged(progress);
		}
	}

	/**
	 * 播放暂停
	 */
	@Override
	public final void onPause(int progress)
	{
		// 通知播放控制器
		playerController.onVolumeChange(progress);
		// 广告上报82事件
		adHelper.sendVideoEvent82(progress);
		// 通知桥接回调
		if (videoListener != null)
		{
			// The dispatcher reports 82, and the video callback's onBuffer posts a BufferTask in
			// BridgeVideoCallback.
			videoListener.onBuffer(progress);
		}
	}

	/**
	 * 播放停止
	 */
	@Override
	public final void onError(int progress)
	{
		// 通知播放控制器
		playerController.onNetworkError(progress);
		// 通知桥接回调
		if (videoListener != null)
		{
			// The dispatcher is not told. BridgeVideoCallback ignores onStopped, so with that
			// callback only the controller acts on this event.
			videoListener.onStopped(progress);
		}
	}

	/**
	 * 播放位置变化
	 */
	@Override
	public final void onBufferingUpdate(int progress)
	{
		// Only the controller receives this value.
		playerController.onInfo(progress);
	}

	/**
	 * 释放所有资源
	 */
	@RequiresApi(api = 14)
	public void release()
	{
		// Each helper is null-checked, so release works with whatever subset of helpers the init
		// hooks created.
		if (coverLoader != null)
		{
			//释放背景图片
			coverLoader.releaseBitmap();
		}
		if (mediaView != null)
		{
			// 释放组件布局管理器
			mediaView.destroy();
		}
		// The full-screen manager is destroyed while the activity and component holder are still
		// set. Its destroy reads both to restore the saved orientation and to post removal of the
		// window views.
		if (fullScreenManager != null)
		{
			// 销毁全屏管理器
			fullScreenManager.destroy();
		}
		if (playerController != null)
		{
			// 释放播放控制器
			playerController.destroy();
		}
		// The event listener is taken off the ConnectivityObserver singleton's registrations.
		if (eventListener != null)
		{
			// 取消网络监听器
			ConnectivityObserver.getInstance().unregister(eventListener);
			// 输出SDK日志
			Logger.debug("EventListener has destroyed");
		}
		if (componentHolder != null)
		{
			// 释放组件持有器
			componentHolder.release();
		}
		// onPrepare serves as the dispatcher's release hook, and its base version does nothing.
		if (adHelper != null)
		{
			// 通知广告辅助类释放
			adHelper.onPrepare();
		}
		if (adRenderer != null)
		{
			// 释放广告渲染器
			adRenderer.release();
		}
		// These are cleared after every helper's teardown. From here on, getActivity and getAdInfo
		// return null, so full-screen switches and the ad reports in VideoAdDispatcher return
		// early.
		activity = null;
		adInfo = null;
	}
}
