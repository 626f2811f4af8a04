/*
 * Turns player events into AdViewController reports: exposure through notifyAdShowed, clicks with
 * the last recorded touch points, progress updates and numbered video events. Each report reads
 * the controller through the player view and returns when it is null, as it is after
 * BasePlayerView.release. Touch handlers store down and up points in fields, which a later click
 * report sends. setThreshold stores the value that onProgressUpdate compares against. The numbered
 * handleTouch and handleClick variants behave the same as the plain ones.
 */
package com.ak.torch.videoplayer.control;

import android.app.Activity;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.ak.base.log.Logger;
import com.ak.torch.base.ad.AdViewController;
import com.calteno.videoplayer.ClickDispatcher;

/**
 * <p>
 * 将播放器事件转换为广告回调上报的辅助类。
 * 上报内容包括：渲染曝光、用户触摸、用户点击以及视频事件。
 */
public class VideoAdDispatcher
{
	// 宿主播放器View
	private BasePlayerView playerView;
	// 按压时的坐标点
	private Point downPoint;
	// 抬起时的坐标点
	private Point upPoint;
	// 与进度比较的阈值
	private int threshold;

	/**
	 * Only the player view is given here. The points stay null and the threshold stays 0 until
	 * touches or setThreshold fill them.
	 */
	public VideoAdDispatcher(BasePlayerView playerView)
	{
		this.playerView = null;
		this.downPoint = null;
		this.upPoint = null;
		this.threshold = 0;
		this.playerView = playerView;
	}

	/**
	 * 获取广告主要渲染View
	 */
	private View getAdView()
	{
		// 获取主面板
		View view = playerView.getComponentHolder().getControlBar();
		// The control bar is the view reported for exposure and for the 81 and 85 events; a null
		// is passed on as is.
		if (view == null)
		{
			return null;
		}
		return view;
	}

	/**
	 * 上报广告点击事件
	 */
	private void reportAdClick(View view)
	{
		// 检查activity
		Activity activity = playerView.getActivity();
		// Clicks are dropped once the activity or the ad controller is gone.
		if (activity == null)
		{
			return;
		}
		// 检查广告信息对象
		AdViewController adInfo = playerView.getAdInfo();
		if (adInfo == null)
		{
			return;
		}
		// 设置点击事件来源
		adInfo.setClickTkFrom(0);
		// 优先使用外部点击分发器上报
		ClickDispatcher dispatcher = playerView.getPlayerListener();
		// A ClickDispatcher set on the player view takes the report, along with the ad key,
		// instead of the controller's onAdClick. Either way, the click source is set to 0 first.
		if (dispatcher != null)
		{
			dispatcher.dispatchClick(adInfo.getKey(), activity, view, downPoint, upPoint);
			Logger.debug("Player ad click:hooked\nkey:" + adInfo.getKey() + "\nactivity:" + activity + "\nview:" + view +
				"\ndownPoint:" + downPoint + "\nupPoint:" + upPoint);
		}
		else
		{
			// 使用默认方式上报
			AdViewController adController = playerView.getAdInfo();
			if (adController != null)
			{
				adController.onAdClick(activity, view, downPoint, upPoint);
			}
			Logger.debug("Player ad click:unhooked\nkey:" + adInfo.getKey() + "\nactivity:" + activity + "\nview:" + view + "\ndownPoint:" + downPoint +
				"\nupPoint:" + upPoint);
		}
	}

	/**
	 * 记录触摸位置
	 */
	private boolean recordTouch(MotionEvent event)
	{
		// Only down and up actions are stored; moves and cancels leave the previous points in
		// place. Coordinates are truncated, so a down at (10.7, 4.2) is kept as (10, 4). A click
		// sends whatever points were last stored, which are null before any touch.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			downPoint = new Point((int)event.getX(),(int)event.getY());
		}
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			upPoint = new Point((int)event.getX(),(int)event.getY());
		}
		// The result is always false, and every handler ignores it.
		return false;
	}

	/**
	 * 发送展示事件
	 */
	public final void notifyAdShowed()
	{
		// Exposure is reported with the control bar, or null, plus a fixed false and 0.
		AdViewController adInfo = playerView.getAdInfo();
		if (adInfo == null)
		{
			return;
		}
		// 汇报View曝光事件
		adInfo.onAdShowed(getAdView(), false, 0);
	}

	/**
	 * 设置进度阈值
	 */
	public final void setThreshold(int i)
	{
		// Until this is called, the threshold is 0, so only negative progress would trigger the 84
		// report.
		threshold = i;
	}

	/**
	 * 释放时调用，默认空实现
	 */
	public void onPrepare()
	{

	}

	/**
	 * 处理触摸事件
	 */
	public final void handleTouch(MotionEvent event)
	{
		recordTouch(event);
	}

	/**
	 * 播放状态改变
	 */
	public void onPlayStateChanged(int state)
	{
		// onPlayStateChanged(0) sends 81 with the control bar and zeros. onPlayStateChanged(2500)
		// sends 83 with 2500, the same as dispatchVideoEvent83.
		if (state == 0)
		{
			// 上报81视频事件
			AdViewController adController = playerView.getAdInfo();
			if (adController != null)
			{
				adController.onVideoChanged(getAdView(), 81, 0, 0);
			}
		}
		else
		{
			notifyVideoEvent83(state);
		}
	}

	/**
	 * 处理点击事件
	 */
	public final void handleClick(View view)
	{
		reportAdClick(view);
	}

	/**
	 * 处理触摸事件
	 */
	public final void handleTouch2(MotionEvent event)
	{
		recordTouch(event);
	}

	/**
	 * 处理点击事件
	 */
	public final void handleClick2(View view)
	{
		reportAdClick(view);
	}

	/**
	 * 更新视频进度
	 */
	public final void updateVideoProgress(int progress)
	{
		// 汇报视频进度
		AdViewController adInfo = playerView.getAdInfo();
		if (adInfo == null)
		{
			return;
		}
		adInfo.updateVideoProgress(progress);
	}

	/**
	 * 处理触摸事件
	 */
	public final void handleTouch3(MotionEvent event)
	{
		recordTouch(event);
	}

	/**
	 * 处理点击事件
	 */
	public final void handleClick3(View view)
	{
		reportAdClick(view);
	}

	/**
	 * 上报82视频事件
	 */
	public final void sendVideoEvent82(int progress)
	{
		AdViewController adInfo = playerView.getAdInfo();
		if (adInfo == null)
		{
			return;
		}
		// The 82, 83 and 84 reports use the three-argument onVideoChanged with no view, while 81
		// and 85 pass the control bar.
		adInfo.onVideoChanged(82, progress, 0);
	}

	/**
	 * 上报83视频事件
	 */
	public final void dispatchVideoEvent83(int progress)
	{
		notifyVideoEvent83(progress);
	}

	/**
	 * 上报84视频事件
	 */
	public final void dispatchVideoEvent84(int progress)
	{
		sendVideoEvent84(progress);
	}

	/**
	 * 上报85视频事件
	 */
	public final void dispatchVideoEvent85(int progress)
	{
		AdViewController adInfo = playerView.getAdInfo();
		if (adInfo == null)
		{
			return;
		}
		adInfo.onVideoChanged(getAdView(), 85, progress, 0);
	}

	/**
	 * 进度低于阈值时上报84视频事件
	 */
	public final void onProgressUpdate(int progress)
	{
		// With a threshold of 30000, progress 12000 reports 84, while 30000 or more reports
		// nothing; an equal value does not report.
		if (progress < threshold)
		{
			sendVideoEvent84(progress);
		}
	}

	/**
	 * 上报83视频事件
	 */
	private void notifyVideoEvent83(int progress)
	{
		AdViewController adController = playerView.getAdInfo();
		if (adController == null)
		{
			return;
		}
		adController.onVideoChanged(83, progress, 0);
	}

	/**
	 * 上报84视频事件
	 */
	private void sendVideoEvent84(int progress)
	{
		AdViewController adInfo = playerView.getAdInfo();
		if (adInfo == null)
		{
			return;
		}
		adInfo.onVideoChanged(84, progress, 0);
	}
}
