/*
 * Runnable posted by BridgeVideoCallback.onShowed; when run, it invokes the owner's bridge with a
 * fixed code and no value.
 */
package com.ak.torch.videoplayer.control;

/**
 * <p>
 * 展示事件任务
 *
 */
final class ShowedTask implements Runnable
{
	// 宿主视频桥接器
	private BridgeVideoCallback owner;

	/**
	 * 构造新的任务
	 */
	ShowedTask(BridgeVideoCallback owner)
	{
		this.owner = null;
		this.owner = owner;
	}

	/**
	 * 运行任务
	 */
	@Override
	public final void run()
	{
		owner.bridge.invoke(77506);
	}
}
