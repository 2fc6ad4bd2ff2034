/*
 * Built from a code and message, optionally with both tids. The alert type is set afterwards and
 * is read back only through shouldShowCustomService.
 */
package com.lorneren.open;

/**
 * An error code and message; a server error also carries its tid and the kind of alert to show.
 */
public class ExError {
    /**
     * The server's alert type that offers the customer service button.
     */
    public static final int ALERT_CUSTOM_SERVICE = 1;

    private int code;
    private String msg;
    private String tid;
    private String serverTid;
    /**
     * 0 until setAlertType runs, so a new error never offers the button.
     */
    private int alertType;

    public ExError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public ExError(int code, String msg, String tid, String serverTid) {
        this(code, msg);
        this.tid = tid;
        this.serverTid = serverTid;
    }

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }

    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }

    public String getServerTid() { return serverTid; }
    public void setServerTid(String serverTid) { this.serverTid = serverTid; }

    public void setAlertType(int alertType) { this.alertType = alertType; }

    public boolean shouldShowCustomService() {
        return alertType == ALERT_CUSTOM_SERVICE;
    }

    @Override
    public String toString() {
        // Unset tids print as null, and msg is inserted unescaped.
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"tid\":\"" + tid + "\",\"serverTid\":\""
                + serverTid + "\",\"alertType\":" + alertType + "}";
    }
}
