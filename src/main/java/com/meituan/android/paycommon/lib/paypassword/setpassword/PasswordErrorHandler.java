package com.meituan.android.paycommon.lib.paypassword.setpassword;

/**
 * Gets the error of a submitted password first; true when it has dealt with it, so the host
 * screen shows nothing more.
 */
public interface PasswordErrorHandler {

    boolean handleError(Exception e);
}
