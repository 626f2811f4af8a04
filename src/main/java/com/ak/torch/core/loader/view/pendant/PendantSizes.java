package com.ak.torch.core.loader.view.pendant;

import com.ak.torch.core.loader.view.SizePair;

/**
 * 挂件广告的素材尺寸(方形)
 */
final class PendantSizes {
    static final SizePair PENDANT_SIZE = new SizePair(200, 200);
}
