package com.meituan.android.paybase.password.verifypassword;

/**
 * The password page's side of a verification: the host hands it the failure of the check first.
 */
public interface PasswordVerifyCallback {
    /**
     * Whether the page showed the failure itself (a wrong password); otherwise the host shows it.
     */
    boolean handleException(Exception exception);
}
