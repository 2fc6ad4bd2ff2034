/* Stand-in for Sign in with Apple: the sign-in screen's result is the credential a test set, else cancelled. */
package com.apple.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class AppleSignIn {
    private static Credential testCredential;

    private AppleSignIn() {
    }

    public static void setTestCredential(Credential credential) {
        testCredential = credential;
    }

    public static Intent getSignInIntent(Context context) {
        return new Intent("com.apple.signin.SIGN_IN").setPackage(context.getPackageName());
    }

    /** The signed-in user's credential, or null when the user cancelled. */
    public static Credential getCredential(int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK ? testCredential : null;
    }

    public static class Credential {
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
