/*
 * Encrypts an outgoing request in place. The caller's AES key is RSA-encrypted with a server
 * public key, which the torch.server.key system property can override, and appended to the URL as
 * skey. The compressed body is then zero-padded to the block size, encrypted with AES/CBC using
 * that key and a fixed IV, and stored Base64-encoded.
 */
package com.ak.torch.base.tool;

import android.util.Base64;

import com.ak.base.crypto.RsaUtils;
import com.ak.base.http.HttpConfig;
import com.ak.base.io.IoUtils;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class KeyedEncryptor {

    public static HttpConfig encryptRequest(HttpConfig requestData, byte[] encryptKey)
            throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
        String url = requestData.getUrl();
        url += "&skey=";
        byte[] encryptedKey = RsaUtils.encrypt(RsaUtils.parsePublicKey(System.getProperty("torch.server.key", "MIGfMA0GCSjEMPs5GHQIDKCLW3VNFRIFiPYLhEBTux0OCJS7o2JnIahCW+gSZb2xiYhnfQkzFZfnSpzTuzHkPbGucU04MPu6KOAA1LrmIThviNQpySEsQhnQXIhOm++du1Rl8MDvaPDVd3T5oe6wlIu6GrguqwABEIZb/tx1/8b+AY6ucELnMtkc4bdix/RaPGvh05PWmUEWEahlwiJUELPD")), encryptKey);
        // Flag 10 is NO_WRAP plus URL_SAFE, keeping the key on one line without + or / characters.
        String keyString = Base64.encodeToString(encryptedKey, 10);
        requestData.setUrl((url + keyString));

        byte[] body = IoUtils.compress(requestData.getBody());
        // This check runs after the RSA step has already used the key and the URL has been
        // changed, so a rejected key still leaves skey appended.
        if (encryptKey == null || encryptKey.length == 0) {
            throw new NullPointerException("encrypt key is null!");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        int blockSize = cipher.getBlockSize();
        int bodyLen = body.length;
        // NoPadding needs whole blocks, so the length is rounded up and the tail stays zero: 37
        // bytes with block size 16 gives m = 5 and 48 bytes.
        int m = bodyLen % blockSize;
        if (m != 0) {
            bodyLen = bodyLen + blockSize - m;
        }
        byte[] dataBytes = new byte[bodyLen];

        System.arraycopy(body, 0, dataBytes, 0, body.length);

        SecretKeySpec keySpec = new SecretKeySpec(encryptKey, "AES");

        String paramIV = "7876348472611109";
        IvParameterSpec iv = new IvParameterSpec(paramIV.getBytes());

        cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);

        byte[] encrypted = cipher.doFinal(dataBytes);
        byte[] result = Base64.encode(encrypted, Base64.NO_WRAP);
        requestData.setBody(result);
        return requestData;
    }
}
