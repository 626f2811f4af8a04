package com.ak.torch.core.util;

import com.melbelix.utils.Md5Utils;

/**
 * 广告标识:由类型、来源串与行为类型算出,同一广告每次相同
 */
public final class IdGenerator {

    public static String generate(int type, String seed, int actionType) {
        return Md5Utils.md5(type + "_" + seed + "_" + actionType);
    }
}
