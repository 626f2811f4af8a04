/*
 * Static entry point that initializes Core, asks it for a video-player bridge for the given
 * activity, key and autoPlay flag, and wraps that bridge in a TorchVideoAdPlayer. A null activity,
 * a null bridge or any Throwable along the way yields null instead.
 */
package com.ak.torch.shell.player;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ak.base.log.Logger;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.core.Core;

public final class TorchPlayer {

    @Nullable
    public static TorchVideoAdPlayer getVideoAdPlayer(@NonNull Activity activity, String key) {
        // Defaults autoPlay to true.
        return getVideoAdPlayer(activity, key, true);
    }

    @Nullable
    public static TorchVideoAdPlayer getVideoAdPlayer(@NonNull Activity activity, String key, boolean autoPlay) {
        try {
            if (activity == null) {
                Logger.debug("activity is null...");
                return null;
            }

            Core.init();
            BridgeObject bridge = Core.getVideoPlayer(activity,key,autoPlay);
            if (bridge == null) {
                return null;
            }

            return new TorchVideoAdPlayer(bridge);
        } catch (Throwable e) {
            return null;
        }
    }
}
