/*
 * Starts the landing activity for an ad on a Task as soon as it is constructed. It also registers
 * a listener under the ad's key in ListenerRegistry.
 */
package com.ak.torch.plak.video;

import android.app.Activity;

import com.ak.threadpool.task.Task;
import com.ak.torch.base.ad.AdViewController;
import com.ak.torch.base.listener.RwdVdViewListener;
import com.ak.torch.plak.registry.ListenerRegistry;

public final class AdLauncher
{
	Activity activity;
	AdViewController adInfo;

	public AdLauncher(Activity activity, AdViewController adInfo)
	{
		this.activity = activity;
		this.adInfo = adInfo;
		Task.execute(new LaunchCallable(this));
	}

	public final void putListener(RwdVdViewListener listener)
	{
		// This is the same key that LaunchCallable puts in the intent's "key" extra.
		ListenerRegistry.listeners.put(adInfo.getKey(), listener);
	}
}
