/*
 * Holds the result of one gateway call as BaseApi fills it in. Success means exactly code 200.
 */
package com.ew.intl.api;

/**
 * One gateway answer: the status code (200 = OK, else a server or client error code), its message
 * and the parsed payload.
 */
class ApiResponse {
    static final int SUCCESS = 200;

    /**
     * Starts at -1, so a response that is never filled in never counts as success.
     */
    private int code = -1;
    private String msg;
    private Object data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }

    public boolean isSuccess() {
        return code == SUCCESS;
    }
}
