package com.ak.torch.base.config;

/**
 * 版本号比较
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    /**
     * 返回两个点分版本号中较高的一个
     */
    public static String resolveVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? Integer.parseInt(x[i]) : 0;
            int v = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (u != v) {
                return u > v ? a : b;
            }
        }
        return a;
    }
}
