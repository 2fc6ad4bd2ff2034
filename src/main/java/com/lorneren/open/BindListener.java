/*
 * Ends a bind with success, a cancel, or a failure message.
 */
package com.lorneren.open;

public interface BindListener {
    void onSuccess();

    void onCancel();

    void onFail(String msg);
}
