/*
 * Runnable posted by BridgeVideoCallback.postSeek, reached from onSeek; when run, it invokes the
 * owner's bridge with a fixed code and the progress.
 */
package com.ak.torch.videoplayer.control;

/**
 * <p>
 * 快进事件任务
 *
 */
final class SeekTask implements Runnable
{
	// 宿主视频桥接器
	private BridgeVideoCallback owner;
	// 参数
	private int value;

	/**
	 * 构造新的任务
	 */
	SeekTask(BridgeVideoCallback owner, int progress)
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
		owner.bridge.invoke(77503, value);
	}
}
