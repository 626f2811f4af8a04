/*
 * Attaches the player's components to its control bar by posting one AttachComponentTask per
 * component through AppUtils.post. Each attach method reads the component holder from the player
 * view and pairs its control bar with one component. It then hands both to attachView, which posts
 * nothing if either is null. Two of the methods also return early when the player view was built
 * with full screen disallowed. attachDuovigenary instead posts a ControlBarUpdateTask for the bar
 * itself. Callers decide the order in which the tasks are posted.
 */
package com.ak.torch.videoplayer.control;

import android.view.ViewGroup;

import com.ak.base.app.AppUtils;
import com.ak.torch.videoplayer.bean.ComponentHolder;
import com.ak.torch.videoplayer.overlay.Activatable;
import com.ak.torch.videoplayer.overlay.ControlBar;

/**
 * <p>
 * 组件管理类，将各组件挂到控制面板上。
 *
 */
public final class ViewLayerManager
{
	// 宿主播放控制器
	private BasePlayerView playerView;

	/**
	 * 构造新的管理器
	 */
	public ViewLayerManager(BasePlayerView playerView)
	{
		this.playerView = null;
		// Only the player view is kept. The holder is fetched again in every call, so components
		// replaced in the holder between calls are picked up.
		this.playerView = playerView;
	}

	/**
	 * This method is static and uses only its arguments. Each call posts a fresh task, so calling
	 * the same attach method twice posts two tasks for the same component.
	 */
	private static void attachView(ViewGroup controlBar, Activatable view)
	{
		if (controlBar == null)
		{
			return;
		}
		if (view == null)
		{
			return;
		}
		// The task takes the component first and the bar second, the reverse of this method's
		// parameter order.
		AttachComponentTask viewTask = new AttachComponentTask(view, controlBar);
		AppUtils.post(viewTask);
	}

	/**
	 * 挂载主要渲染布局。
	 */
	public final void attachPrimary()
	{
		// The holder must already exist, since it is not null-checked; attachView covers only a
		// missing control bar or component.
		ComponentHolder itemHolder = playerView.getComponentHolder();
		attachView(itemHolder.getControlBar(), itemHolder.getOverlayMask());
	}

	/**
	 * 挂载播放控制布局。
	 */
	public final void attachSecondary()
	{
		ComponentHolder itemHolder = playerView.getComponentHolder();
		attachView(itemHolder.getControlBar(), itemHolder.getBackgroundLayout());
	}

	/**
	 * 挂载标题布局。
	 */
	public final void attachTertiary()
	{
		ComponentHolder itemHolder = playerView.getComponentHolder();
		attachView(itemHolder.getControlBar(), itemHolder.getLoadFailedView());
	}

	/**
	 * 挂载后退按钮。
	 */
	public final void attachQuaternary()
	{
		ComponentHolder itemHolder = playerView.getComponentHolder();
		attachView(itemHolder.getControlBar(), itemHolder.getCurrentTimeView());
	}

	/**
	 * 挂载加载布局。
	 */
	public final void attachQuinary()
	{
		ComponentHolder itemHolder = playerView.getComponentHolder();
		attachView(itemHolder.getControlBar(), itemHolder.getLoadingSpinner());
	}

	/**
	 * 挂载异常布局。
	 */
	public final void attachSenary()
	{
		ComponentHolder itemHolder = playerView.getComponentHolder();
		attachView(itemHolder.getControlBar(), itemHolder.getLoadingTextView());
	}

	/**
	 * 挂载海报布局。
	 */
	public final void attachSeptenary()
	{
		ComponentHolder itemHolder = playerView.getComponentHolder();
		attachView(itemHolder.getControlBar(), itemHolder.getCenterLayout());
	}

	/**
	 * 挂载完成结尾布局。
	 */
	public final void attachOctonary()
	{
		ComponentHolder itemHolder = playerView.getComponentHolder();
		attachView(itemHolder.getControlBar(), itemHolder.getProgressBarLayout());
	}

	/**
	 * 挂载完成提示布局。
	 */
	public final void attachNonary()
	{
		ComponentHolder itemHolder = playerView.getComponentHolder();
		attachView(itemHolder.getControlBar(), itemHolder.getTotalTimeView());
	}

	/**
	 * 挂载网络提示布局。
	 */
	public final void attachDenary()
	{
		ComponentHolder itemHolder = playerView.getComponentHolder();
		attachView(itemHolder.getControlBar(), itemHolder.getRetryView());
	}

	/**
	 * 挂载进度时间布局。
	 */
	public final void attachUndenary()
	{
		ComponentHolder itemHolder = playerView.getComponentHolder();
		attachView(itemHolder.getControlBar(), itemHolder.getPlayToggleView());
	}

	/**
	 * 挂载控制布局。
	 */
	public final void attachDuodenary()
	{
		// This runs only when full screen is allowed, a value fixed when the player view was
		// constructed. Otherwise this method never attaches the more-button view.
		if (!playerView.isFullScreenAllowed())
		{
			return;
		}
		ComponentHolder itemHolder = playerView.getComponentHolder();
		attachView(itemHolder.getControlBar(), itemHolder.getMoreButtonView());
	}

	/**
	 * 挂载声音布局。
	 */
	public final void attachTridenary()
	{
		// The same full-screen-allowed gate as attachDuodenary applies here, and it controls the
		// more-link view.
		if (!playerView.isFullScreenAllowed())
		{
			return;
		}
		ComponentHolder itemHolder = playerView.getComponentHolder();
		attachView(itemHolder.getControlBar(), itemHolder.getMoreLinkView());
	}

	/**
	 * 挂载进度布局。
	 */
	public final void attachQuattuordenary()
	{
		ComponentHolder itemHolder = playerView.getComponentHolder();
		attachView(itemHolder.getControlBar(), itemHolder.getSecondaryIconLayout());
	}

	/**
	 * 挂载画面亮度控制布局。
	 */
	public final void attachQuindenary()
	{
		ComponentHolder itemHolder = playerView.getComponentHolder();
		attachView(itemHolder.getControlBar(), itemHolder.getCenterIconLayout());
	}

	/**
	 * 挂载状态布局。
	 */
	public final void attachSexdenary()
	{
		ComponentHolder itemHolder = playerView.getComponentHolder();
		attachView(itemHolder.getControlBar(), itemHolder.getTertiaryIconLayout());
	}

	/**
	 * 挂载水印布局。
	 */
	public final void attachSeptendenary()
	{
		ComponentHolder itemHolder = playerView.getComponentHolder();
		attachView(itemHolder.getControlBar(), itemHolder.getToggleButton());
	}

	/**
	 * 挂载视图控制布局。
	 */
	public final void attachOctodenary()
	{
		ComponentHolder itemHolder = playerView.getComponentHolder();
		attachView(itemHolder.getControlBar(), itemHolder.getSkipButton());
	}

	/**
	 * 挂载暂停布局。
	 */
	public final void attachNovemdenary()
	{
		ComponentHolder itemHolder = playerView.getComponentHolder();
		attachView(itemHolder.getControlBar(), itemHolder.getCountdownView());
	}

	/**
	 * 挂载工具布局。
	 */
	public final void attachVigenary()
	{
		ComponentHolder itemHolder = playerView.getComponentHolder();
		attachView(itemHolder.getControlBar(), itemHolder.getToolbar());
	}

	/**
	 * 挂载分享布局。
	 */
	public final void attachUnvigenary()
	{
		ComponentHolder itemHolder = playerView.getComponentHolder();
		attachView(itemHolder.getControlBar(), itemHolder.getAdBadge());
	}

	/**
	 * 投递控制面板任务
	 */
	public final void attachDuovigenary()
	{
		// This method uses the control bar itself rather than one of its components, and checks
		// only the bar for null before posting.
		ControlBar controlBar = playerView.getComponentHolder().getControlBar();
		if (controlBar == null)
		{
			return;
		}
		ControlBarUpdateTask task = new ControlBarUpdateTask(controlBar);
		AppUtils.post(task);
	}
}
