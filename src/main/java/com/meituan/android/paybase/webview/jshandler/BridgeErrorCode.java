/*
 * Integer error codes for bridge responses, numbered 400 to 406 to match the HTTP client-error
 * statuses; the class only holds constants.
 */
package com.meituan.android.paybase.webview.jshandler;

import com.meituan.robust.ChangeQuickRedirect;

public final class BridgeErrorCode {

    /**
     * Robust patch hook field; nothing in this class reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int codeBadRequest = 400;
    public static final int codeUnauthorized = 401;
    public static final int codePaymentRequired = 402;
    public static final int codeForbidden = 403;
    public static final int codeNotFound = 404;
    public static final int codeMethodNotAllowed = 405;
    public static final int codeNotAcceptable = 406;

}
