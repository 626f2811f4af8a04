/*
 * Returns the device id from DeviceInfo after passing it through Md5Utils.md5.
 */
package com.ak.torch.base.tool;

import com.melbelix.utils.Md5Utils;
import com.velraria.base.utils.DeviceInfo;

public final class DeviceIdHelper {
    /**
     * 获取加密的设备Id。
     */
    public static String getEncodedDeviceId() {
        return Md5Utils.md5(DeviceInfo.getDeviceId());
    }
}
