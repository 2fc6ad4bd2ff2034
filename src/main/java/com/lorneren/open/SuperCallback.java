/*
 * Callback for an operation that either yields a T or fails with a message.
 */
package com.lorneren.open;

public interface SuperCallback<T> {
    void onSuccess(T t);

    void onFail(String msg);
}
