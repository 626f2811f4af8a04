/*
 * Packs a component type and a drawable, together with the player's ComponentHolder, into a
 * DrawableUpdateTask and passes it to AppUtils.post, so the view changes happen when that task
 * runs.
 */
package com.calteno.videoplayer;

import android.graphics.drawable.Drawable;

import com.ak.base.app.AppUtils;
import com.ak.torch.videoplayer.bean.ComponentHolder;
import com.ak.torch.videoplayer.control.BasePlayerView;

public final class PlayerDrawableSetter {

    private BasePlayerView player = null;

    public PlayerDrawableSetter(BasePlayerView player) {
        this.player = player;
    }

    public final void postComponentDrawable(int command, Drawable drawable) {
        ComponentHolder holder = player.getComponentHolder();
        AppUtils.post(new DrawableUpdateTask(command, holder, drawable));
    }


}
