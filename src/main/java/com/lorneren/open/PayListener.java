/*
 * Ends a payment with a PayResult, a cancel, or a failure message.
 */
package com.lorneren.open;

public interface PayListener {
    void onSuccess(PayResult result);

    void onCancel();

    void onFail(String msg);
}
