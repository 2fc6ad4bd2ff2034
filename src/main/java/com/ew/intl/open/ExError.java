/*
 * Carries an error code and a message for the user; the code is fixed at construction, while
 * setMsg can replace the message afterwards.
 */
package com.ew.intl.open;

/**
 * An SDK error: a code (server or client, see ErrorMessages) and a message for the user.
 */
public class ExError {
    private final int code;
    private String msg;

    public ExError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // The message is placed in quotes exactly as stored, so a null message prints as "null".
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\"}";
    }
}
