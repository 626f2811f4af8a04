package com.ak.torch.plxiaomisdk;

/**
 * Stand-in for torch's adapter to the Xiaomi ad SDK (the network's SDK can't be had): the SDK can't be started here, so init only logs.
 */
public final class MiConfig {

    public static void init(String appId) {
        com.ak.base.log.Logger.debug("the Xiaomi ad SDK not available, init skipped");
    }
}
