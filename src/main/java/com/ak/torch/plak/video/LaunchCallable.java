/*
 * Builds and fires the intent that opens the landing activity for the launcher's ad; the activity
 * is named by a class string.
 */
package com.ak.torch.plak.video;

import android.content.Intent;
import android.view.WindowManager;

import com.ak.base.app.AppUtils;
import com.velraria.base.utils.DisplayUtils;
import com.ak.torch.base.model.AdContent;

import java.util.concurrent.Callable;

final class LaunchCallable implements Callable
{
	private AdLauncher launcher;

	LaunchCallable(AdLauncher launcher)
	{
		this.launcher = launcher;
	}

	@Override
	public final Object call()
	{
		AdContent model = new AdContent(launcher.adInfo.getContent());
		Intent intent = new Intent();
		intent.putExtra("type", 2);
		// The content travels as a JSON string, built from a fresh AdContent wrapped around the
		// controller's content.
		intent.putExtra("content", model.getJson(false).toString());
		intent.putExtra("key", launcher.adInfo.getKey());
		intent.putExtra("o", DisplayUtils.getOrientation());
		intent.setClassName(AppUtils.getContext(), "com.ak.torch.shell.landingpage.TorchActivity");
		if (launcher.activity != null)
		{
			// The launching activity's window flags are copied into the intent. Without an
			// activity, FLAG_FULLSCREEN is sent instead.
			intent.putExtra("WindowFlags", launcher.activity.getWindow().getAttributes().flags);
		} else
		{
			intent.putExtra("WindowFlags", WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// NEW_TASK is required because the activity is started from the application context, not
		// from an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		AppUtils.getContext().startActivity(intent);
		return null;
	}
}
