/*
 * Sends one request with HttpURLConnection and hands back its status code and body text.
 * buildParamString makes the query and body strings that an HttpRequest carries into execute.
 */
package com.lorneren.net;

import com.lorneren.config.Constants.NetworkConfig;
import com.lorneren.util.StringUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One HTTP exchange on the caller's thread, no retries: the query goes after the URL, the body is
 * posted as a form. Any status gives a response; a failed connection throws.
 */
public class HttpClient {
    /**
     * Used for both the connect timeout and the read timeout, so a slow server can take up to 15
     * seconds at each stage.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    public static HttpResponse execute(HttpRequest request) throws Exception {
        String url = request.getUrl();
        if (StringUtils.isNotEmpty(request.getQuery())) {
            url += (url.contains("?") ? "&" : "?") + request.getQuery();
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            conn.setRequestMethod(request.getMethod().name());
            if (StringUtils.isNotEmpty(request.getTid())) {
                // The tid header is sent only when it is set and non-empty.
                conn.setRequestProperty("tid", request.getTid());
            }
            if (request.getMethod() == RequestMethod.POST) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + NetworkConfig.CHARSET);
                try (OutputStream out = conn.getOutputStream()) {
                    // A null body posts zero bytes; a GET sends no body even if one is set.
                    out.write(StringUtils.nullToEmpty(request.getBody()).getBytes(NetworkConfig.CHARSET));
                }
            }
            int code = conn.getResponseCode();
            // Statuses of 400 and up are read from the error stream, which can be null; the body
            // then stays "".
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String body = "";
            if (in != null) {
                try (InputStream stream = in) {
                    body = StringUtils.readText(stream);
                }
            }
            return new HttpResponse(code, body);
        } finally {
            // Runs on success and on every exception, after the body has been read.
            conn.disconnect();
        }
    }

    /**
     * @param encode    URL-encode the values
     * @param keepEmpty write a null or empty value as "key=", else leave it out
     * @return "k1=v1&k2=v2" in the map's order; "" for a null map
     */
    public static String buildParamString(Map<String, Object> params, boolean encode, boolean keepEmpty)
            throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
            // A null value becomes "" first, so keepEmpty treats null and empty alike.
            if (value.isEmpty() && !keepEmpty) {
                continue;
            }
            // Only values are encoded, never keys. With encode and without keepEmpty, {a:"x y",
            // b:null, c:1} gives "a=x+y&c=1"; with keepEmpty it gives "a=x+y&b=&c=1".
            sb.append(sb.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                    .append(encode ? URLEncoder.encode(value, NetworkConfig.CHARSET) : value);
        }
        return sb.toString();
    }
}
