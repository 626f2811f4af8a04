/*
 * Picks a fallback ad size from screen density: 320x480 below 320 dpi, otherwise 640x960. Each
 * call returns a new {width, height} array.
 */
package com.ak.torch.click;

import com.velraria.base.utils.DisplayUtils;

public final class DefaultSize {
    public static int[] getDefaultSize() {
        int[] defaultSize = new int[2];
        if (DisplayUtils.getDensityDpi() < 320) {
            defaultSize[0] = 320;
            defaultSize[1] = 480;
        } else {
            defaultSize[0] = 640;
            defaultSize[1] = 960;
        }

        return defaultSize;
    }
}
