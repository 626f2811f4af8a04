package com.ak.torch.shell.player;

import com.ak.torch.common.bridge.BridgeObject;

/**
 * Adapts a TorchVideoAdPlayer.OnSkipClickListener to BridgeObject: command 77602 is the skip.
 */
final class SkipClickBridge implements BridgeObject {

    private TorchVideoAdPlayer.OnSkipClickListener listener;

    SkipClickBridge(TorchVideoAdPlayer.OnSkipClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final Object invoke(int command, Object... args) {
        if (command == 77602) {
            listener.onSkipClick();
        }
        return null;
    }
}
