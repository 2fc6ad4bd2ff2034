/*
 * Reports login, cancel, and account switches along with the new user.
 */
package com.lorneren.open;

public interface LoginListener {
    void onSuccess(UserInfo user);

    void onFailed(String msg);

    void onCancel();

    void onSwitchAccount();

    void onSwitchAccountSuccess(UserInfo user);
}
