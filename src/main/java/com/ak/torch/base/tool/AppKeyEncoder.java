package com.ak.torch.base.tool;

import android.text.TextUtils;

/**
 * 聚合("ag"前缀)应用 key 与广告位 id 的转换
 */
public final class AppKeyEncoder {

    private static final String PREFIX = "ag";

    private AppKeyEncoder() {
    }

    /**
     * 转为聚合 id:没有 "ag" 前缀时加上
     */
    public static String encode(String id) {
        if (TextUtils.isEmpty(id) || id.startsWith(PREFIX)) {
            return id;
        }
        return PREFIX + id;
    }

    /**
     * 去掉匹配 regex 的前缀,得到平台自身的 id
     */
    public static String convert(String id, String regex) {
        return id == null ? null : id.replaceFirst(regex, "");
    }
}
