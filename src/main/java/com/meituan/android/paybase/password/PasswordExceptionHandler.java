package com.meituan.android.paybase.password;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The error display of the pay password requests, which its callers (SetPasswordActivity) carry
 * inline: a message for level 1, a dialog for levels 2 and 3. Only its patch hook is left.
 */
public final class PasswordExceptionHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    private PasswordExceptionHandler() {
    }
}
