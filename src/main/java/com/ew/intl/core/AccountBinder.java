/*
 * Forwards the account screens' requests to EwApi and adapts their callbacks. Binding drops the
 * returned user data. A third-party login chains two gateway calls, first looking up the SDK
 * account and then logging in to it with the third-party token. Inheritance-code login and code
 * setup pass straight through.
 */
package com.ew.intl.core;

import android.content.Context;

import com.ew.intl.api.EwApi;
import com.ew.intl.bean.InheritCodeResult;
import com.ew.intl.bean.LoginAccount;
import com.ew.intl.bean.UserData;
import com.ew.intl.open.Callback;
import com.ew.intl.open.ExError;

/**
 * The account screens' calls on the gateway: linking a third-party account, logging in with one
 * or with an inheritance code, and setting that code. Each login stores the new session.
 */
public class AccountBinder {

    /** Links the account to the current user; the stored user then shows it bound. */
    public static void bindAccount(Context ctx, String name, String uid, String token, String secret, int type,
                                   final Callback<Void> callback) {
        EwApi.thirdPartyBind(ctx, name, uid, token, secret, type, new Callback<UserData>() {
            @Override
            public void onSuccess(UserData data) {
                // The UserData from the bind is discarded, and the caller only learns that it
                // worked.
                callback.onSuccess(null);
            }

            @Override
            public void onError(ExError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * The gateway names the account the third-party account belongs to (a new one on first use);
     * the login to it then proves itself with the third-party token.
     */
    public static void loginWithThirdParty(final Context ctx, String name, String uid, final String token, String secret,
                                           int type, final Callback<UserData> callback) {
        EwApi.thirdPartyLogin(ctx, name, uid, token, secret, type, new Callback<LoginAccount>() {
            @Override
            public void onSuccess(LoginAccount account) {
                // The second call reuses the third-party token and the looked-up username. Its
                // success and failure both go straight to the caller's callback.
                EwApi.login(ctx, account.getUsername(), token, callback);
            }

            @Override
            public void onError(ExError error) {
                // An error from the lookup stops the chain, so no login is tried.
                callback.onError(error);
            }
        });
    }

    public static void login(Context ctx, String account, String code, boolean clearDataWhenFail, Callback<UserData> callback) {
        // clearDataWhenFail is passed through unchanged to EwApi.
        EwApi.loginWithInheritCode(ctx, account, code, clearDataWhenFail, callback);
    }

    public static void setInheritanceCode(Context ctx, String code, Callback<InheritCodeResult> callback) {
        // The code the user chose is sent as is. The result reaches the callback unchanged.
        EwApi.getInheritCode(ctx, code, callback);
    }
}
