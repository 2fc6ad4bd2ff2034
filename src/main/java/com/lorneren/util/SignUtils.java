/*
 * Derives the request key by hashing the sign key.
 */
package com.lorneren.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtils {
    /**
     * @return the key of the init and activation requests: the MD5 (32 lowercase hex digits) of the sign key
     */
    public static String decodeKey(String signKey) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(signKey.getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 reads the digest as unsigned, and %032x pads with leading
            // zeros, so the result is always 32 digits even when the first byte is below 0x10.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
