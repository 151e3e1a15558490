/*
 * Pulls an error code and message from update exceptions. The code is -1 unless the exception is
 * an MSCAdaptorError, and a null exception gives an empty message.
 */
package com.meituan.msc.modules.update;

import com.meituan.android.mercury.msc.adaptor.core.MSCAdaptorError;

public final class UpdateExceptionUtils {

    public static int getErrorCode(Exception exception) {
        return exception instanceof MSCAdaptorError ? ((MSCAdaptorError) exception).getErrorCode() : -1;
    }

    public static String getErrorMessage(Exception exception) {
        return exception == null ? "" : exception.getMessage();
    }
}
