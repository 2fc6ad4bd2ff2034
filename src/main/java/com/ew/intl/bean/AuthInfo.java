/*
 * Holds a third-party sign-in outcome as fixed fields set at construction.
 */
package com.ew.intl.bean;

/**
 * A third-party sign-in result: the account's name and id and its tokens.
 */
public class AuthInfo {
    private final String username;
    private final String uid;
    private final String token;
    /**
     * Kept beside the token. The constructor is its only source.
     */
    private final String secret;

    public AuthInfo(String username, String uid, String token, String secret) {
        this.username = username;
        this.uid = uid;
        this.token = token;
        this.secret = secret;
    }

    public String getUsername() { return username; }
    public String getUid() { return uid; }
    public String getToken() { return token; }
    public String getSecret() { return secret; }
}
