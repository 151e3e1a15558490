package com.meituan.passport.sso;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Decides which apps may read the sign-on info: only this app itself and apps signed with the
 * same certificate.
 */
public class CallerVerifier {

    public static boolean isTrustedCaller(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        if (packageName.equals(context.getPackageName())) {
            return true;
        }
        PackageManager pm = context.getPackageManager();
        return pm.checkSignatures(context.getPackageName(), packageName) == PackageManager.SIGNATURE_MATCH;
    }
}
