/* Stand-in for Sign in with Apple: the sign-in screen's result is the credential a test puts in its result data, else cancelled. */
package com.apple.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public final class AppleSignIn {
    public static final String EXTRA_CREDENTIAL = "appleCredential";

    private AppleSignIn() {
    }

    public static Intent getSignInIntent(Context context) {
        return new Intent("com.apple.signin.SIGN_IN").setPackage(context.getPackageName());
    }

    /** The signed-in user's credential, or null when the user cancelled. */
    public static Credential getCredential(int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK && data != null ? (Credential) data.getSerializableExtra(EXTRA_CREDENTIAL) : null;
    }

    public static class Credential implements Serializable {
        private final String user;
        private final String name;
        private final String identityToken;

        public Credential(String user, String name, String identityToken) {
            this.user = user;
            this.name = name;
            this.identityToken = identityToken;
        }

        public String getUser() {
            return user;
        }

        public String getName() {
            return name;
        }

        public String getIdentityToken() {
            return identityToken;
        }
    }
}
