package com.ak.torch.core.builder.view.splash;

import android.view.View;

/**
 * 联动开屏视图构建器
 */
public interface TorchRenderSplashLinkAdBuilder {

    View build();
}
