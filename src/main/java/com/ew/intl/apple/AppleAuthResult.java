/*
 * Holds a Sign in with Apple outcome as three fixed strings set at construction.
 */
package com.ew.intl.apple;

/**
 * A Sign in with Apple result: the user's name and id and the identity token.
 */
public class AppleAuthResult {

    private final String username;
    private final String userId;
    private final String token;

    public AppleAuthResult(String username, String userId, String token) {
        this.username = username;
        this.userId = userId;
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
