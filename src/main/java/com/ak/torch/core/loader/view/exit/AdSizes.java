/*
 * Fixed size pairs that ExitAdLoader's constructor reads by width and height and registers on its
 * ad space as the creative sizes an exit-ad request accepts.
 */
package com.ak.torch.core.loader.view.exit;

import com.ak.torch.core.loader.view.SizePair;

/**
 * 退出广告请求的尺寸
 */

public final class AdSizes {

    public static final SizePair SIZE_150_200 = new SizePair(150, 200);
    public static final SizePair SIZE_300_250 = new SizePair(300, 250);
    public static final SizePair SIZE_720_360 = new SizePair(720, 360);
    public static final SizePair SIZE_720_405 = new SizePair(720, 405);
    public static final SizePair SIZE_720_480 = new SizePair(720, 480);
    public static final SizePair SIZE_200_150 = new SizePair(200, 150);
    public static final SizePair SIZE_324_210 = new SizePair(324, 210);

}
