package com.ak.torch.shell.player;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.common.bridge.BridgeObject;

/**
 * Adapts a TorchVideoAdPlayer.OnAdClickListener to BridgeObject: command 77601 carries the click.
 */
final class AdClickBridge implements BridgeObject {

    private TorchVideoAdPlayer.OnAdClickListener listener;

    AdClickBridge(TorchVideoAdPlayer.OnAdClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final Object invoke(int command, Object... args) {
        if (command == 77601) {
            listener.onAdClick((String) args[0], (Activity) args[1], (View) args[2], (Point) args[3], (Point) args[4]);
        }
        return null;
    }
}
