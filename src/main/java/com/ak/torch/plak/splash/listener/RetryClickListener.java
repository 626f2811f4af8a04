/*
 * Turns a click on the view it is attached to into AppDetailActivity.retryLoad for the activity.
 */
package com.ak.torch.plak.splash.listener;

import android.view.View;

final class RetryClickListener implements View.OnClickListener
{
	private AppDetailActivity outer;

	RetryClickListener(AppDetailActivity outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onClick(View v)
	{
		AppDetailActivity.retryLoad(outer);
	}
}
