package com.ak.torch.plvivosdk;

/**
 * Stand-in for torch's adapter to the vivo ad SDK (the network's SDK can't be had): the SDK can't be started here, so init only logs.
 */
public final class VivoConfig {

    public static void init(String appId) {
        com.ak.base.log.Logger.debug("the vivo ad SDK not available, init skipped");
    }
}
