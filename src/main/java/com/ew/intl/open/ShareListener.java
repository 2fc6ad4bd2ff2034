/*
 * Reports how a share ended: success, cancel, or failure with a message.
 */
package com.ew.intl.open;

public interface ShareListener {
    void onSuccess();

    void onCancel();

    void onFail(String msg);
}
