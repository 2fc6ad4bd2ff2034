/*
 * Gives an async result: onSuccess with the data, or onFail with a code and message.
 */
package com.lorneren.interfaces;

public interface Callback<T> {
    void onSuccess(T data);

    void onFail(int code, String msg);
}
