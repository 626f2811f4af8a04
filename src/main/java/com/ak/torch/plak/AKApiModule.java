package com.ak.torch.plak;

import com.ak.torch.base.module.BaseModule;

/**
 * 自有广告平台(平台 1)的模块,由 ModuleLoader 按类名加载
 */
public final class AKApiModule extends BaseModule {

    @Override
    public int getModuleType() {
        return 2;
    }

    @Override
    public String getVersion() {
        return "5.1.3090";
    }
}
