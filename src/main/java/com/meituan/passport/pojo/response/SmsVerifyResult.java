/*
 * Adds a responseCode string to SmsResult; RestrictTo limits its use to the same library group.
 */
package com.meituan.passport.pojo.response;

import android.support.annotation.RestrictTo;

import com.meituan.robust.ChangeQuickRedirect;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SmsVerifyResult extends SmsResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String responseCode;
}
