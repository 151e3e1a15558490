package com.meituan.android.yoda.config;

import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.retrofit.Error;

/**
 * Sorts the verification server's errors as the pages do (see {@code BaseFragment.handleError}):
 * a network error or a retry code lets the user try again; any other code ends the check.
 */
public final class ErrorChecker {

    private ErrorChecker() {
    }

    public static boolean isNetworkError(Error error) {
        return error != null && error.code == BaseFragment.ERROR_NETWORK;
    }

    public static boolean isTerminalCode(int code) {
        return code != BaseFragment.ERROR_NETWORK && !YodaErrorCodes.isRetryableCode(code);
    }

    public static boolean isTerminalError(Error error) {
        return error != null && isTerminalCode(error.code);
    }
}
