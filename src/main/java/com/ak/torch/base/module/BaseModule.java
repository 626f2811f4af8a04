/*
 * Base for pluggable modules: subclasses supply the type code, and initialization only logs the
 * type and version, then reports success.
 */
package com.ak.torch.base.module;

import com.ak.base.log.Logger;

public abstract class BaseModule implements Module {

    /**
     * 获取模块类型
     * @return module enum type
     */
    @Override
    public abstract int getModuleType();

    @Override
    public final boolean initModule() {
        Logger.info("init Module: " + getModuleType() + " moduleVersion: " + getVersion());
        return true;
    }
}
