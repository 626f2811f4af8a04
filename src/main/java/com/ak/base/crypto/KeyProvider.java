package com.ak.base.crypto;

import java.security.SecureRandom;

/**
 * AES 会话密钥:16 字节随机数,进程内不变
 */
public final class KeyProvider {
    private static byte[] key;

    public static synchronized byte[] getKey() {
        if (key == null) {
            key = new byte[16];
            new SecureRandom().nextBytes(key);
        }
        return key;
    }
}
