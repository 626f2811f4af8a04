/*
 * Player-side half of the video bridge. The constructor creates a NativePlayer for ad type 3 or a
 * SplashPlayer for type 7; any other type only logs and leaves the player null. invoke turns the
 * command codes 77001 to 77017 sent by TorchVideoAdPlayer into calls on that BasePlayerView. Every
 * command except 77001 checks for a player first. Only 77001, 77002, 77012 and 77017 can return a
 * value; the rest, unknown codes included, return null. Listener commands wrap the incoming
 * BridgeObject in a ClickDispatcher or EventDispatcher, or clear the listener when no argument is
 * given.
 */
package com.calteno.videoplayer;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.RequiresApi;

import com.ak.base.log.Logger;
import com.ak.torch.base.ad.AdViewController;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.videoplayer.control.BasePlayerView;
import com.ak.torch.videoplayer.nativeplayer.NativePlayer;
import com.ak.torch.videoplayer.splash.SplashPlayer;

public class PlayerProxy implements BridgeObject {

    private BasePlayerView player = null;

    @RequiresApi(api = 14)
    public PlayerProxy(Activity activity, AdViewController vad, boolean autoPlay, int type) {
        switch (type) {
            case 3:
                player = new NativePlayer(activity, vad, autoPlay);
                break;
            case 7:
                player = new SplashPlayer(activity, vad, autoPlay);
                break;
            default:
                Logger.debug("Unsupport ad type:" + vad.getKey() + "type: " + type);
                break;
        }
    }

    @RequiresApi(api = 14)
    @Override
    public Object invoke(int command, Object... args) {
        Logger.debug("invoke:" + command);
        switch (command) {
            case 77001:
                // Returned even when null; TorchVideoAdPlayer.getUI casts it to View.
                return player;
            case 77002:
                if (player != null) {
                    return player.getStatus();
                }
                break;
            case 77003:
                if (player != null) {
                    player.buffer();
                }
                break;
            case 77004:
                if (player != null) {
                    // args[0] must be a Boolean; an empty or non-Boolean argument throws before
                    // the call reaches the player.
                    player.play((boolean) args[0]);
                }
                break;
            case 77005:
                if (player != null) {
                    player.continuePlay((boolean) args[0]);
                }
                break;
            case 77006:
                if (player != null) {
                    player.onPlayPause();
                }
                break;
            case 77007:
                if (player != null) {
                    player.stop();
                }
                break;
            case 77008:
                if (player != null) {
                    player.full();
                }
                break;
            case 77009:
                if (player != null) {
                    player.restore();
                }
                break;
            case 77010:
                if (player != null) {
                    // Dropping the reference after release makes every later command a no-op, and
                    // 77001 then returns null.
                    player.release();
                    player = null;
                }
                break;
            case 77011:
                if (player != null) {
                    // A call with no extra arguments gives an empty args array, not null, so the
                    // length test is the check that matters. Both cases lead to bindBridge(null).
                    if (args != null && args.length > 0) {
                        player.bindBridge((BridgeObject) args[0]);
                    } else {
                        player.bindBridge(null);
                    }
                }
                break;
            case 77012:
                if (player != null) {
                    return player.isFull();
                }
                break;
            case 77013:
                if (player != null) {
                    player.setPlaceholder((int) args[0], (Drawable) args[1]);
                }
                break;
            case 77014:
                if (player != null) {
                    if (args != null && args.length > 0) {
                        // The BridgeObject sent by setOnAdClickListener is wrapped before it
                        // becomes the player listener.
                        player.setPlayerListener(new ClickDispatcher((BridgeObject) args[0]));
                    } else {
                        player.setPlayerListener(null);
                    }
                }
                break;
            case 77015:
                if (player != null) {
                    if (args != null && args.length > 0) {
                        // Same pattern for the skip listener, which is wrapped in an
                        // EventDispatcher and set as the overlay listener.
                        player.setOverlayListener(new EventDispatcher((BridgeObject) args[0]));
                    } else {
                        player.setOverlayListener((EventDispatcher) null);
                    }
                }
                break;
            case 77016:
                if (player != null) {
                    player.setSound((boolean) args[0]);
                }
                break;
            case 77017:
                if (player != null) {
                    return player.getSound();
                }
                break;
        }
        return null;
    }
}
