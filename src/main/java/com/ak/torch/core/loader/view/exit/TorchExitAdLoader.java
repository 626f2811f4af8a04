package com.ak.torch.core.loader.view.exit;

import android.app.Activity;

/**
 * 退出广告加载器
 */
public interface TorchExitAdLoader {

    void setTitle(String title);

    void setExitText(String exitText);

    void setCancelText(String cancelText);

    void loadAds();

    boolean show(Activity activity);

    void destroy();
}
