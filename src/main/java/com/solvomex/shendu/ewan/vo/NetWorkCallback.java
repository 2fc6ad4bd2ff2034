/*
 * Implementers must handle both outcomes; onFail receives only a code and no body.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 网络请求结果: onSuccess 带 HTTP 200 的响应正文, onFail 带其他状态码, 连接出错时为 -1
 */
public interface NetWorkCallback {
    void onSuccess(String content);

    void onFail(int code);
}
