package com.meituan.android.paybase.password.verifypassword;

/**
 * The host of a password page: it checks the typed password and reports a failure to the callback.
 */
public interface PasswordVerifyListener {
    void verifyPassword(String password, PasswordVerifyCallback callback);
}
