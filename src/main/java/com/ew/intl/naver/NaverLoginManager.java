/*
 * Runs Naver sign-in through the ActivitySignIn flow, turning the SDK's account into an AuthInfo
 * built from the name, id, access token and refresh token.
 */
package com.ew.intl.naver;

import android.app.Activity;
import android.content.Intent;

import com.ew.intl.bean.AuthInfo;
import com.ew.intl.core.ActivitySignIn;
import com.ew.intl.open.Callback;
import com.navercorp.nid.NaverIdLogin;

/**
 * Naver sign-in; the account's name and id with its access and refresh tokens.
 */
public class NaverLoginManager extends ActivitySignIn<AuthInfo> {

    private static final NaverLoginManager instance = new NaverLoginManager();

    private NaverLoginManager() {
        // Claims request code 1293, one above LINE's 1292, so each manager takes only its own
        // result from the chain.
        super(1293);
    }

    public static NaverLoginManager getInstance() {
        return instance;
    }

    public void login(Activity activity, Callback<AuthInfo> callback) {
        startSignIn(activity, NaverIdLogin.getLoginIntent(activity), callback);
    }

    @Override
    protected AuthInfo readResult(int resultCode, Intent data) {
        NaverIdLogin.Account account = NaverIdLogin.getAccount(resultCode, data);
        // A missing account maps to null, which ActivitySignIn reports as a cancel error;
        // otherwise the four account values are passed to AuthInfo in this order.
        return account == null ? null
                : new AuthInfo(account.getName(), account.getId(), account.getAccessToken(), account.getRefreshToken());
    }
}
