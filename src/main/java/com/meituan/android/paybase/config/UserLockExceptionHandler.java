package com.meituan.android.paybase.config;

import android.app.Activity;

/**
 * Told by the pay library when the server answers that the user's account is locked.
 */
public interface UserLockExceptionHandler {

    void handleUserLockException(Activity activity, int code, String message);
}
