/*
 * encrypt and decrypt are inverses: UTF-8 text to cipher bytes to Base64, and back, both under the
 * same derived key.
 */
package com.lorneren.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The API's encryption: AES/ECB/PKCS5Padding under the MD5 of the key text; the cipher text is URL-safe
 * Base64 without padding, so it goes into a query as it is.
 */
public class AesUtils {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final int BASE64_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    public static String encrypt(String plain, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), BASE64_FLAGS);
    }

    public static String decrypt(String cipherText, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
        // decrypt uses the same Base64 flags, so it takes the form encrypt produces; both methods
        // throw on bad input instead of returning null.
        return new String(cipher.doFinal(Base64.decode(cipherText, BASE64_FLAGS)), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec keySpec(String key) throws Exception {
        // MD5 always gives 16 bytes, so the key is AES-128 whatever the length of the key text.
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
    }
}
