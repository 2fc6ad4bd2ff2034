/* Stand-in for the Facebook SDK's AccessToken: what a login gives; a test builds one as the login screen's result (LoginManager.EXTRA_TOKEN). */
package com.facebook;

import java.io.Serializable;

public class AccessToken implements Serializable {
    private static final long LIFETIME_MILLIS = 60L * 24 * 3600 * 1000;
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final String userName;
    private final long expires = System.currentTimeMillis() + LIFETIME_MILLIS;

    /** userName is the profile name the Graph API returns for the user. */
    public AccessToken(String token, String userId, String userName) {
        this.token = token;
        this.userId = userId;
        this.userName = userName;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Only a static field here, so the token is lost when the process restarts; the Facebook SDK
     * also caches it on disk.
     */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() { return token; }
    public String getUserId() { return userId; }
    String getUserName() { return userName; }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }
}
