/*
 * Reduces an MssError to a numeric code and a message. It prefers the server error detail, then
 * the client exception mapped through NetErrorCodes, then a fixed fallback.
 */
package com.meituan.android.mss.utils;

import com.meituan.android.mss.net.error.MssError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ErrorUtils {

    public static int getErrorCode(MssError mssError) {
        if (PatchProxy.isSupport(new Object[]{mssError}, null, changeQuickRedirect, 2151496)) {
            return (int) PatchProxy.accessDispatch(new Object[]{mssError}, null, changeQuickRedirect, 2151496);
        }
        if (mssError.errorDetail != null) {
            return mssError.errorDetail.getErrorCode();
        } else if (mssError.clientException != null) {
            return NetErrorCodes.toErrorCode(mssError.clientException.getException());
        } else {
            // Same value as NetErrorCodes.ERROR_OTHER, returned when the error carries neither
            // detail nor exception.
            return -5012;
        }
    }

    public static String getErrorMessage(MssError mssError) {
        if (PatchProxy.isSupport(new Object[]{mssError}, null, changeQuickRedirect, 15247784)) {
            return (String) PatchProxy.accessDispatch(new Object[]{mssError}, null, changeQuickRedirect, 15247784);
        }
        if (mssError.errorDetail != null) {
            return mssError.errorDetail.getErrorMessage();
        }
        if (mssError.clientException != null) {
            // For client exceptions the message is the mapped code as text, e.g. a
            // SocketTimeoutException yields "-509".
            return "" + NetErrorCodes.toErrorCode(mssError.clientException.getException());
        }
        return "unknown";
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
