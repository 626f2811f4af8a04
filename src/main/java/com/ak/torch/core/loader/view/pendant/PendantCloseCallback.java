package com.ak.torch.core.loader.view.pendant;

/**
 * 挂件广告被点击(随后换一个广告)
 */
interface PendantCloseCallback {

    void onAdClicked();
}
