package com.ak.torch.plak.splash.listener;

final class ShowErrorRunnable implements Runnable
{
	private AppDetailActivity.InstallListener outer;

	ShowErrorRunnable(AppDetailActivity.InstallListener outer)
	{
		this.outer = outer;
	}

	@Override
	public final void run()
	{
		// The activity comes from a reference held by the install listener and is passed without a
		// null check.
		AppDetailActivity.reportError(outer.activityRef.get(), 6, 0);
	}
}
