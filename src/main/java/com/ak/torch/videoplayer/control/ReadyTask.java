/*
 * Runnable that BridgeVideoCallback.onReady posts only for a zero value; when run, it invokes the
 * owner's bridge with a fixed code and that value.
 */
package com.ak.torch.videoplayer.control;

/**
 * <p>
 * 分发准备完成任务
 *
 */
final class ReadyTask implements Runnable
{
	// 宿主视频桥接器
	private BridgeVideoCallback owner;
	// 参数
	private int value;

	/**
	 * 构造新的任务
	 */
	ReadyTask(BridgeVideoCallback owner, int progress)
	{
		this.owner = null;
		this.value = 0;
		this.owner = owner;
		this.value = progress;
	}

	/**
	 * 运行任务
	 */
	@Override
	public final void run()
	{
		owner.bridge.invoke(77502, value);
	}
}
