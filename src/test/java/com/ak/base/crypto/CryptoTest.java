package com.ak.base.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.ak.base.log.Logger;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

    @Test
    public void rsaEncryptsLongContentInBlocks() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        RSAPublicKey key = RsaUtils.parsePublicKey(Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT));

        byte[] content = new byte[300];
        Arrays.fill(content, (byte) 7);
        byte[] encrypted = RsaUtils.encrypt(key, content);
        assertEquals(3 * 128, encrypted.length);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        byte[] plain = new byte[0];
        for (int i = 0; i < 3; i++) {
            byte[] block = cipher.doFinal(encrypted, i * 128, 128);
            byte[] joined = Arrays.copyOf(plain, plain.length + block.length);
            System.arraycopy(block, 0, joined, plain.length, block.length);
            plain = joined;
        }
        assertArrayEquals(content, plain);
    }

    @Test
    public void longLogsAreChunked() {
        Logger.setEnabled(true);
        char[] text = new char[9000];
        Arrays.fill(text, 'a');
        Logger.info(new String(text));
        long chunks = ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("aaa")).count();
        assertTrue(chunks >= 3);
    }
}
