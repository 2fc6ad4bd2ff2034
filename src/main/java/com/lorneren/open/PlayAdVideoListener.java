/*
 * Ends an ad video with success, a cancel, or a failure message.
 */
package com.lorneren.open;

public interface PlayAdVideoListener {
    void onSuccess();

    void onCancel();

    void onFail(String msg);
}
