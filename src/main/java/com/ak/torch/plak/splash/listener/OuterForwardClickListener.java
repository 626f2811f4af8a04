/*
 * Forwards any click on the view it is attached to into the activity's closePage.
 */
package com.ak.torch.plak.splash.listener;

import android.view.View;

final class OuterForwardClickListener implements View.OnClickListener
{
	private AppDetailActivity outer;

	OuterForwardClickListener(AppDetailActivity outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onClick(View v)
	{
		outer.closePage();
	}
}
