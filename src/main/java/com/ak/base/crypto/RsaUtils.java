/*
 * Parses Base64-encoded X.509 RSA public keys and encrypts byte arrays of any length with them.
 * encrypt splits the input into chunks small enough for RSA with PKCS#1 v1.5 padding. It encrypts
 * each chunk as its own block with one Cipher and writes the blocks back to back into a buffer
 * sized by constructDestBuffer.
 */
package com.ak.base.crypto;

import android.support.annotation.Nullable;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public final class RsaUtils {
    /**
     * Returns null when the decoded bytes are not a valid X.509 RSA public key. The Base64
     * decoding runs before the try, so its IllegalArgumentException on malformed input propagates.
     */
    @Nullable
    public static RSAPublicKey parsePublicKey(final String public_key) {
        byte[] decoded_key = Base64.decode(public_key, Base64.DEFAULT);
        try {
            X509EncodedKeySpec x509_key = new X509EncodedKeySpec(decoded_key);
            KeyFactory key_factory = KeyFactory.getInstance("RSA");
            return (RSAPublicKey) key_factory.generatePublic(x509_key);
        } catch (Throwable ignore) {
        }
        return null;
    }

    public static byte[] encrypt(
            final RSAPublicKey public_key, byte[] content)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, ShortBufferException {
        byte[] encrypted_content = null;
        int source_count, buffer_length;
        if (null != public_key) {
            Cipher cipher =
                    Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, public_key);
            // PKCS#1 padding takes 11 bytes of each key-sized block.
            buffer_length = (public_key.getModulus().bitLength() + 7) / 8 - 11;
            // For RSA this is one modulus-sized block, 256 bytes for a 2048-bit key; each chunk's
            // ciphertext is written at this stride.
            int encrypt_block_length = cipher.getOutputSize(content.length);
            // The block count is the ceiling of length / buffer_length. For example, 500 bytes
            // gives 2 full blocks plus 1 for the 10-byte remainder, so 3 blocks and a 768-byte
            // output.
            int rest_count = (content.length % buffer_length != 0) ? 1 : 0;
            encrypted_content = constructDestBuffer(content.length / buffer_length
                            + rest_count,
                    encrypt_block_length);
            int i = 0;
            // Chunk i starts at input offset i * buffer_length, and the last chunk takes only what
            // is left: 10 bytes at offset 490 in the 500-byte example. An empty input skips the
            // loop and returns an empty array.
            while ((content.length - i * buffer_length > 0)) {
                source_count = content.length - i * buffer_length > buffer_length
                        ? buffer_length :
                        (content.length - i * buffer_length);
                // Calling doFinal per chunk resets the cipher for the next one. Each output lands
                // at i * encrypt_block_length, so the blocks sit side by side without overlapping.
                cipher.doFinal(content, i * buffer_length, source_count,
                        encrypted_content, i * encrypt_block_length);
                i++;
            }
        } else {
            throw new NullPointerException("encrypt PublicKey is null!");
        }
        return encrypted_content;

    }

    private static byte[] constructDestBuffer(final int source_equal_block_count,
                                              final int encrypt_block_length) {
        byte[] encrypted_content = null;
        return encrypted_content =
                new byte[source_equal_block_count * encrypt_block_length];
    }
}
