/*
 * Turns the activity's hiddenView into a centred, dark-grey, 14 sp no-network notice. It then adds
 * that view to thumbnailContainer, sized to the display's short side and the container's full
 * height.
 */
package com.ak.torch.plak.splash.listener;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import com.velraria.base.utils.DisplayUtils;

final class NoNetworkTipRunnable implements Runnable
{
	private AppDetailActivity outer;

	NoNetworkTipRunnable(AppDetailActivity outer)
	{
		this.outer = outer;
	}

	@Override
	public final void run()
	{
		outer.hiddenView.setTextColor(0xFF2A2A2A);
		outer.hiddenView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		outer.hiddenView.setText("没有网络，请检查网络设置");
		outer.hiddenView.setGravity(Gravity.CENTER);
		// addView throws if hiddenView already has a parent, so this can succeed only while the
		// view is detached.
		outer.thumbnailContainer.addView(outer.hiddenView, DisplayUtils.getShortSide(), ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
