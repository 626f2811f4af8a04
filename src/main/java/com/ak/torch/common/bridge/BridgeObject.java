package com.ak.torch.common.bridge;

/**
 * 跨模块调用入口:按调用码分发
 */
public interface BridgeObject {

    Object invoke(int code, Object... args);
}
