package com.ak.torch.plopposdk;

/**
 * Stand-in for torch's adapter to the OPPO ad SDK (the network's SDK can't be had): the SDK can't be started here, so init only logs.
 */
public final class OppoConfig {

    public static void init(String appId, Object extra) {
        com.ak.base.log.Logger.debug("the OPPO ad SDK not available, init skipped");
    }
}
