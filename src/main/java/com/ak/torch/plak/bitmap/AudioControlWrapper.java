/*
 * Adapts a VideoPlayerView to the VideoController interface for a single URL, which reaches the
 * player only when load is called. Every method checks the player first. After release drops the
 * reference, all calls do nothing, isPlaying returns false and getView returns null.
 */
package com.ak.torch.plak.bitmap;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.video.VideoController;
import com.ak.torch.player.PlayerCallback;
import com.ak.torch.player.VideoPlayerView;

public final class AudioControlWrapper implements VideoController
{
	private String url;
	private VideoPlayerView player;

	public AudioControlWrapper(Activity activity, String url, PlayerCallback callback)
	{
		this.url = url;
		this.player = new VideoPlayerView(activity);
		// Scale mode 1 is passed straight to the player, which defines what it means.
		this.player.setScaleMode(1);
		this.player.setCallback(callback);
	}

	@Override
	public final View getView()
	{
		return player;
	}

	@Override
	public final void setMute(boolean mute)
	{
		if (player != null)
		{
			player.setMute(mute);
		}
	}

	@Override
	public final void load()
	{
		if (player != null)
		{
			player.setDataSource(url);
		}
	}

	@Override
	public final void start()
	{
		if (player != null)
		{
			player.start();
		}
	}

	@Override
	public final void reload()
	{
		if (player != null)
		{
			player.reload();
		}
	}

	@Override
	public final boolean isPlaying()
	{
		if (player != null)
		{
			// Playing is judged by the player's play-when-ready flag.
			return player.isPlayWhenReady();
		}
		return false;
	}

	@Override
	public final void release()
	{
		if (player != null)
		{
			player = null;
		}
	}
}
