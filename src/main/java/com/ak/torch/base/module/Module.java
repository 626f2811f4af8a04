package com.ak.torch.base.module;

/**
 * 广告平台模块
 */
public interface Module {

    int getModuleType();

    boolean initModule();

    String getVersion();
}
