package com.ak.base.crypto;

import java.security.SecureRandom;

/**
 * 为一次请求生成随机的 16 字节 AES 密钥(由调用方用 RSA 公钥加密后随请求发送)
 */
public final class KeyProvider {

    private static final SecureRandom RANDOM = new SecureRandom();

    private KeyProvider() {
    }

    public static byte[] getKey() {
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        return key;
    }
}
