/*
 * Declares only a static patch-redirect field and no behavior of its own.
 */
package com.meituan.android.cookiemanager;

import com.meituan.robust.ChangeQuickRedirect;

public final class CookieRedirectHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
}
