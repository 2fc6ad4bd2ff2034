/*
 * encrypt and decrypt build their cipher through one helper, so both sides must use the same key
 * string. Each encrypt call draws a new IV, so the same text encrypts to a different string every
 * time.
 */
package com.ew.intl.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC with a key made from the SHA-256 of the given text; the output is Base64 of a random
 * 16-byte IV followed by the cipher text.
 */
public class CryptoUtil {

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        // Only the first 16 of the 32 digest bytes are kept, giving an AES-128 key.
        byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
        return c;
    }

    public static String encrypt(String text, String key) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] data = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
        // Copying the IV into a longer array leaves room after it for the cipher text, e.g. 16 IV
        // bytes plus 32 cipher bytes give a 48-byte output.
        byte[] out = Arrays.copyOf(iv, 16 + data.length);
        System.arraycopy(data, 0, out, 16, data.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String text, String key) throws Exception {
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        // The first 16 bytes are the IV and the rest are the cipher text; doFinal's exceptions
        // reach the caller unchanged.
        byte[] plain = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
