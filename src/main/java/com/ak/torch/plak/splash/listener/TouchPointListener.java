/*
 * Records where a touch starts and where it ends, storing them in the activity's downPoint and
 * upPoint. The points are in the touched view's own coordinates, truncated to whole pixels.
 */
package com.ak.torch.plak.splash.listener;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

final class TouchPointListener implements View.OnTouchListener
{
	private AppDetailActivity outer;

	TouchPointListener(AppDetailActivity outer)
	{
		this.outer = outer;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			outer.downPoint = new Point((int) event.getX(), (int) event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			outer.upPoint = new Point((int) event.getX(), (int) event.getY());
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}
}
