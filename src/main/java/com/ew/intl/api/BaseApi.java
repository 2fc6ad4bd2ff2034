/*
 * Runs one gateway call end to end. execute moves the work to ExecutorUtil's executor, and request
 * walks the action's URL list, stopping at the first URL that gives any HTTP 200 body. The JSON
 * status and msg fill an ApiResponse, and parseResponse supplies the payload only when the status
 * is 200. checkResponse may re-judge that response. Then onSuccess or onFailure posts the callback
 * through the ThreadMode. Subclasses override onSuccess to cache results before calling super, so
 * the callback sees the stored state.
 */
package com.ew.intl.api;

import android.content.Context;

import com.ew.intl.bean.DomainConfig;
import com.ew.intl.bean.DomainEntry;
import com.ew.intl.config.Constants;
import com.ew.intl.core.ActivityHelper;
import com.ew.intl.open.Callback;
import com.ew.intl.open.ExError;
import com.ew.intl.util.ExecutorUtil;
import com.ew.intl.util.FileUtil;
import com.ew.intl.util.LogUtil;
import com.ew.intl.util.MetaDataReader;
import com.ew.intl.util.SpUtil;
import com.ew.intl.util.StringUtil;
import com.ew.intl.util.thread.ThreadMode;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One gateway request: the params are POSTed as a form to the URLs of the action's domain group
 * (the next URL is tried when one cannot be reached); the JSON answer carries "status" (200 = OK)
 * and "msg", with the payload that parseResponse reads. The callback runs on the ThreadMode's
 * thread (the UI thread by default).
 */
abstract class BaseApi {

    /**
     * The application context is taken once at construction. Subclasses use it for DataManager and
     * stored values.
     */
    protected final Context mCtx = ActivityHelper.getAppContext();
    private final int protocolCode;
    private Map<String, Object> params;
    private Callback callback;
    /**
     * setThreadMode replaces this default to change which thread runs the callback.
     */
    private ThreadMode threadMode = ThreadMode.uiThread();

    BaseApi(int protocolCode) {
        this.protocolCode = protocolCode;
    }

    /** The payload of a successful answer (the whole JSON object). */
    protected abstract Object parseResponse(JSONObject responseData) throws Exception;

    /** The domain group: DomainConfig.TYPE_INIT, TYPE_LOGIN or TYPE_PAY. */
    protected abstract String getActionName();

    protected abstract String getLogTag();

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    /**
     * Returns this so calls can be chained. The callback is stored untyped, so its type must match
     * what parseResponse returns or the cast fails inside the callback.
     */
    public BaseApi setCallback(Callback<?> callback) {
        this.callback = callback;
        return this;
    }

    public void setThreadMode(ThreadMode threadMode) {
        this.threadMode = threadMode;
    }

    /**
     * setParams must be called first, because post iterates the params map. All network I/O stays
     * off the caller's thread.
     */
    public void execute() {
        ExecutorUtil.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // checkResponse runs before the verdict, so a subclass can turn a 200 into a
                // failure or the reverse.
                ApiResponse response = checkResponse(request());
                if (response.isSuccess()) {
                    onSuccess(response.getData());
                } else {
                    onFailure(new ExError(response.getCode(), response.getMsg()));
                }
            }
        });
    }

    private ApiResponse request() {
        ApiResponse response = new ApiResponse();
        // Preset so that an empty URL list, or every URL failing, ends as REQUEST_FAILED (-1001)
        // with no message.
        response.setCode(ErrorMessages.REQUEST_FAILED);
        for (String url : getUrlList()) {
            String body;
            try {
                body = post(url);
            } catch (IOException e) {
                LogUtil.w(getLogTag(), "[" + protocolCode + "] " + url + " failed", e);
                // Any IOException, including a non-200 HTTP status thrown by post or a timeout,
                // moves on to the next URL.
                continue;
            }
            LogUtil.d(getLogTag(), "[%d] %s -> %s", protocolCode, url, body);
            try {
                JSONObject json = new JSONObject(body);
                // Once a body has arrived the loop breaks whatever the status is, so a server
                // error code is not retried on another URL. A missing "status" throws and becomes
                // BAD_RESPONSE.
                response.setCode(json.getInt("status"));
                response.setMsg(json.optString("msg"));
                if (response.isSuccess()) {
                    // An exception thrown by parseResponse lands in the catch below. The message
                    // is then cleared so that onFailure supplies the built-in text for -1002.
                    response.setData(parseResponse(json));
                }
            } catch (Exception e) {
                LogUtil.w(getLogTag(), "[" + protocolCode + "] bad answer", e);
                response.setCode(ErrorMessages.BAD_RESPONSE);
                response.setMsg(null);
            }
            break;
        }
        return response;
    }

    private String post(String url) throws IOException {
        StringBuilder form = new StringBuilder();
        // Builds a URL-encoded form. For example, {a:"x y", b:null} becomes "a=x+y&b=", because
        // null values are sent as empty strings.
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            Object value = e.getValue();
            form.append(URLEncoder.encode(e.getKey(), Constants.Common.CHARSET)).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value.toString(), Constants.Common.CHARSET));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connect timeout of 10 s and read timeout of 15 s. Either timeout surfaces as an
            // IOException and sends request to the next URL.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(Constants.Common.CHARSET));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream()) {
                return FileUtil.readStream(in);
            }
        } finally {
            // Runs even when the status check or a stream throws, so the connection is always
            // released.
            conn.disconnect();
        }
    }

    /**
     * The URLs of this action's group: from the stored domain config, else the bundled one for the
     * manifest's area (asset FilePaths.dmConfPath + EW_URL_AREA_ID).
     */
    private List<String> getUrlList() {
        // The stored domain config is preferred. The bundled asset is read only when the stored
        // one yields null.
        DomainConfig config = DomainConfig.fromJsonString(SpUtil.getString(Constants.StorageKeys.DOMAIN_CONFIG, ""));
        if (config == null) {
            // The asset name is dmConfPath followed by the area id from the manifest's metadata.
            String path = Constants.FilePaths.dmConfPath + MetaDataReader.getString(mCtx, Constants.ConfigKeys.EW_URL_AREA_ID);
            try (InputStream in = mCtx.getAssets().open(path)) {
                config = DomainConfig.fromJsonString(FileUtil.readStream(in));
            } catch (IOException e) {
                LogUtil.w(getLogTag(), "no domain config " + path, e);
            }
        }
        DomainEntry entry = config == null ? null : config.getDomain(getActionName());
        // With no config or no entry for this action, the list is empty and request returns
        // REQUEST_FAILED without touching the network.
        return entry == null ? new ArrayList<String>() : entry.getUrlList();
    }

    /**
     * The verdict on an answer; the default keeps it as it came.
     */
    protected ApiResponse checkResponse(ApiResponse response) {
        return response;
    }

    @SuppressWarnings("unchecked")
    protected void onSuccess(final Object result) {
        // With no callback the result is dropped. Any caching a subclass did before calling super
        // still stands.
        if (callback != null) {
            threadMode.run(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    /**
     * An error without a message gets the one ErrorMessages has for its code.
     */
    protected void onFailure(final ExError error) {
        LogUtil.w(getLogTag(), "[%d] error: %s", protocolCode, error);
        // For example, code -1001 with no message gets the ew_error_request_fail text. A server
        // message is kept as it came.
        if (StringUtil.isEmpty(error.getMsg())) {
            error.setMsg(ErrorMessages.getMessage(mCtx, error.getCode()));
        }
        if (callback != null) {
            threadMode.run(new Runnable() {
                @Override
                public void run() {
                    callback.onError(error);
                }
            });
        }
    }
}
