/* Stand-in for the Naver ID login SDK: the login screen's result is the account a test set, else cancelled. */
package com.navercorp.nid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class NaverIdLogin {
    private static Account testAccount;

    private NaverIdLogin() {
    }

    public static void setTestAccount(Account account) {
        testAccount = account;
    }

    public static Intent getLoginIntent(Context context) {
        return new Intent("com.navercorp.nid.LOGIN").setPackage(context.getPackageName());
    }

    /** The signed-in account, or null when the user cancelled. */
    public static Account getAccount(int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK ? testAccount : null;
    }

    public static class Account {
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
