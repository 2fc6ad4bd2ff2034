/*
 * Pairs the LINE profile and the credential from one sign-in into an immutable holder, which
 * LineLoginManager builds.
 */
package com.ew.intl.line;

import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

/**
 * A LINE sign-in: the user's profile and the credential (access token).
 */
public class LineAuthResult {

    private final LineProfile profile;
    private final LineCredential credential;

    /**
     * Both values are stored as given; null is not rejected.
     */
    public LineAuthResult(LineProfile profile, LineCredential credential) {
        this.profile = profile;
        this.credential = credential;
    }

    public LineProfile getProfile() {
        return profile;
    }

    public LineCredential getCredential() {
        return credential;
    }
}
