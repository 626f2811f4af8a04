/*
 * Loads a bridge implementation by class name via reflection on first use and forwards every
 * invoke call to it.
 */
package com.ak.torch.core.bridge;

import com.ak.torch.common.bridge.BridgeObject;

public class CoreBridgeLoader implements BridgeObject {

    private static volatile BridgeObject bridge;

    /**
     * The load runs under a class lock; any failure is swallowed and leaves bridge null, so the
     * next call tries again.
     */
    private static boolean loadBridge() {
        if (bridge == null) {
            synchronized (CoreBridgeLoader.class) {
                if (bridge == null) {
                    try {
                        Class<?> bridgeClass = Class.forName("com.ak.torch.bridge.CoreBridge");
                        bridge = (BridgeObject) bridgeClass.newInstance();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        return bridge != null;
    }

    @Override
    public Object invoke(int s, Object... args) {
        if (loadBridge()) {
            return bridge.invoke(s, args);
        }
        // Without a bridge, every invoke returns null.
        return null;
    }

}
