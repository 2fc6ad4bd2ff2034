package com.solvomex.shendu.ewan.utils;

import com.solvomex.shendu.ewan.vo.NetWorkCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP 请求, 在子线程执行并在子线程回调
 */
public class NetWork {
    private static final NetWork instance = new NetWork();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static NetWork getInstance() {
        return instance;
    }

    public void sendHttpRequest(final String url, final String method, final String body, final NetWorkCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String content;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod(method);
                    if (body != null && !body.isEmpty()) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        try (OutputStream os = conn.getOutputStream()) {
                            os.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    int code = conn.getResponseCode();
                    if (code != 200) {
                        conn.disconnect();
                        callback.onFail(code);
                        return;
                    }
                    try (InputStream is = conn.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                        content = out.toString("UTF-8");
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    callback.onFail(-1);
                    return;
                }
                callback.onSuccess(content);
            }
        });
    }
}
