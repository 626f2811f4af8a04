/*
 * When run, takes the first object of the JSON "data" array and binds it to the activity through
 * AppDetailActivity.bindData.
 */
package com.ak.torch.plak.splash.listener;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonDataRunnable implements Runnable
{
	private AppDetailActivity outer;
	private JSONObject data;

	JsonDataRunnable(AppDetailActivity outer, JSONObject data)
	{
		this.outer = outer;
		this.data = data;
	}

	@Override
	public final void run()
	{
		try
		{
			// A missing "data" key or an empty array throws JSONException; the exception is
			// printed and nothing is bound.
			AppDetailActivity.bindData(outer, data.getJSONArray("data").getJSONObject(0));
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
