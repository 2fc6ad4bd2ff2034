/*
 * General string helpers: null and empty checks, random lowercase alphanumeric strings, reading a
 * stream as text, and URL encoding; the last two use NetworkConfig.CHARSET.
 */
package com.lorneren.util;

import com.lorneren.config.Constants.NetworkConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;

public class StringUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from 36 letters and digits with SecureRandom;
            // length 0 gives "".
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads 4096-byte chunks until read reports no more bytes; the stream is left open for the
        // caller to close.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(NetworkConfig.CHARSET);
    }

    public static String urlEncode(String s) {
        try {
            // A null input encodes as ""; spaces become +, as URLEncoder does for form data.
            return URLEncoder.encode(nullToEmpty(s), NetworkConfig.CHARSET);
        } catch (UnsupportedEncodingException e) {
            // Reached only if NetworkConfig.CHARSET names a charset the platform does not support.
            throw new IllegalStateException(e);
        }
    }
}
