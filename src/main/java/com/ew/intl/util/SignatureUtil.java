/*
 * Fingerprints the installed app's signing certificate: its hex char form from the package manager
 * goes through Md5Util.
 */
package com.ew.intl.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class SignatureUtil {

    /**
     * MD5 of the app's first signing certificate, "" when the package has none.
     */
    public static String getSignature(Context ctx) {
        try {
            Signature[] signatures = ctx.getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first certificate is hashed; an app signed with several gets that one's
            // digest.
            return signatures == null || signatures.length == 0 ? "" : Md5Util.md5(signatures[0].toCharsString());
        } catch (Exception e) {
            // Any failure gives "", so callers need no error handling.
            return "";
        }
    }
}
