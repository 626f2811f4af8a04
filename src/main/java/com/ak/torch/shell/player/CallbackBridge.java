/*
 * Adapts a TorchVideoAdPlayer.Callback to the BridgeObject interface: invoke maps commands 77501
 * to 77506 onto the six callback methods and always returns null. A null callback or any other
 * command is ignored.
 */
package com.ak.torch.shell.player;

import com.ak.torch.common.bridge.BridgeObject;

public final class CallbackBridge implements BridgeObject {

    private TorchVideoAdPlayer.Callback callback;

    public CallbackBridge(TorchVideoAdPlayer.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final Object invoke(int command, Object... args) {
        if (callback != null) {
            switch (command) {
                case 77501:
                    callback.onBufferReady(
                            (int) args[0]);
                    break;
                case 77502:
                    callback.onVideoPlayed();
                    break;
                case 77503:
                    callback.onVideoStopped(
                            (int) args[0]);
                    break;
                case 77504:
                    callback.onVideoPaused(
                            (int) args[0]);
                    break;
                case 77505:
                    callback.onVideoContinue(
                            (int) args[0]);
                    break;
                case 77506:
                    callback.onVideoCompleted();
                    break;
                default:
                    break;
            }
        }
        return null;
    }
}
