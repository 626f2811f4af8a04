package com.ak.torch.core.loader.view.floatad;

import com.ak.torch.core.loader.view.SizePair;

/**
 * 浮层广告支持的素材尺寸
 */
final class FloatAdSizes {
    static final SizePair SIZE_LARGE_IMAGE = new SizePair(720, 240);
    static final SizePair SIZE_SQUARE_ICON = new SizePair(200, 200);
    static final SizePair SIZE_SMALL_ICON = new SizePair(200, 150);
    static final SizePair SIZE_TALL_ICON = new SizePair(150, 200);
    static final SizePair SIZE_THREE_IMAGES = new SizePair(324, 210);
}
