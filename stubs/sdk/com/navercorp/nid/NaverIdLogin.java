/* Stand-in for the Naver ID login SDK: the login screen's result is the account a test puts in its result data, else cancelled. */
package com.navercorp.nid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public final class NaverIdLogin {
    public static final String EXTRA_ACCOUNT = "naverAccount";

    private NaverIdLogin() {
    }

    public static Intent getLoginIntent(Context context) {
        return new Intent("com.navercorp.nid.LOGIN").setPackage(context.getPackageName());
    }

    /** The signed-in account, or null when the user cancelled. */
    public static Account getAccount(int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK && data != null ? (Account) data.getSerializableExtra(EXTRA_ACCOUNT) : null;
    }

    public static class Account implements Serializable {
        private final String id;
        private final String name;
        private final String accessToken;
        private final String refreshToken;

        public Account(String id, String name, String accessToken, String refreshToken) {
            this.id = id;
            this.name = name;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }
    }
}
