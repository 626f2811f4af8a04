package com.ak.torch.plcsjsdk;

/**
 * Stand-in for torch's adapter to Pangle (CSJ) (the network's SDK can't be had): the SDK can't be started here, so init only logs.
 */
public final class CSJConfig {

    public static void init(String appId) {
        com.ak.base.log.Logger.debug("Pangle (CSJ) not available, init skipped");
    }
}
