/*
 * Runs each request through com.lorneren.net.HttpClient on a cached thread pool, so requests run
 * in parallel. The result goes to the callback on that same pool thread.
 */
package com.solvomex.shendu.ewan.utils;

import com.lorneren.net.HttpClient;
import com.lorneren.net.HttpRequest;
import com.lorneren.net.HttpResponse;
import com.lorneren.net.RequestMethod;
import com.solvomex.shendu.ewan.vo.NetWorkCallback;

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
                HttpRequest request = new HttpRequest();
                request.setUrl(url);
                // method must be the exact name of a RequestMethod constant, such as "GET" or
                // "POST".
                request.setMethod(RequestMethod.valueOf(method));
                request.setBody(body);
                HttpResponse response;
                try {
                    response = HttpClient.execute(request);
                } catch (Exception e) {
                    // -1 means no response came at all, which keeps it apart from HTTP status
                    // codes.
                    callback.onFail(-1);
                    return;
                }
                // Only exactly 200 counts as success; 204 or a redirect status goes to onFail.
                if (response.getResponseCode() == 200) {
                    callback.onSuccess(response.getResponseBody());
                } else {
                    callback.onFail(response.getResponseCode());
                }
            }
        });
    }
}
