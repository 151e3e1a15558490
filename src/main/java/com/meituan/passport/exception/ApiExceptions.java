/*
 * Groups the error codes that the passport code treats specially, and builds ApiException
 * instances for cancellations and empty responses. Each static check compares a raw code, or the
 * code of an ApiException, against fixed values, and isAccountError combines two of those checks.
 * Most methods first ask PatchProxy whether a redirect is installed and, if one is, return its
 * dispatched result instead of running their own body.
 */
package com.meituan.passport.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Factory and classification helpers for {@link ApiException}.
 */
public class ApiExceptions {
   public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every exception built here uses this code except the empty-response one, so a cancel
     * exception does not carry over the original error code.
     */
    public static final int DEFAULT_ERROR_CODE = 0;

    public static final int UNKNOWN_ERROR_CODE = -2;

    public static final int EMPTY_RESPONSE_CODE = -1;

    /**
     * Type name passed to every ApiException this class creates.
     */
    public static final String NO_TYPE_NAME = "no_type";

    public static boolean isHumanVerificationCancel(int code) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code)}, null, changeQuickRedirect, 10536688)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(code)}, null, changeQuickRedirect, 10536688);
        }
        return code == 101190;
    }

    /**
     * 判断是否为验证不通过的错误码（共3个）
     */
    public static boolean isVerificationFailCode(int errorCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode)}, null, changeQuickRedirect, 162576)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(errorCode)}, null, changeQuickRedirect, 162576);
        }
        return (errorCode == 101159 || errorCode == 101320 ||
                errorCode == 101285);
    }

    /**
     * Covers 101190, which isHumanVerificationCancel also matches, and 101157; these are the two
     * codes that toCancelException gives specific messages for.
     */
    public static boolean isCancelVerifyCode(int errorCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode)}, null, changeQuickRedirect, 11812517)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(errorCode)}, null, changeQuickRedirect, 11812517);
        }
        return errorCode == 101190 || errorCode == 101157;
    }

    public static ApiException toCancelException(ApiException e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, 12535378)) {
            return (ApiException) PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, 12535378);
        }
        // A null argument or any other code falls through to the generic message; for example, a
        // code of 101159 yields the generic exception with code 0.
        if (e != null) {
            if (e.code == 101190) {
                return new ApiException("取消人机验证", DEFAULT_ERROR_CODE, NO_TYPE_NAME);
            }
            if (e.code == 101157) {
                return new ApiException("取消二次验证", DEFAULT_ERROR_CODE, NO_TYPE_NAME);
            }
        }
        return new ApiException("取消", DEFAULT_ERROR_CODE, NO_TYPE_NAME);
    }

    public static ApiException emptyResponseException() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11715456)) {
            return (ApiException) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11715456);
        }
        return new ApiException("Response、response.body() cannot be empty", EMPTY_RESPONSE_CODE, NO_TYPE_NAME);
    }

    /**
     * Errors can be recoverable
     */
    public static boolean isRecoverableCode(ApiException apiError) {
        if (PatchProxy.isSupport(new Object[]{apiError}, null, changeQuickRedirect, 11738416)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{apiError}, null, changeQuickRedirect, 11738416);
        }
        // A null exception counts as not recoverable rather than causing a throw.
        return apiError != null &&
                (apiError.code == 101144
                        || apiError.code == 101135);
    }

    public static boolean isHttpAuthError(int errorCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode)}, null, changeQuickRedirect, 14462952)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(errorCode)}, null, changeQuickRedirect, 14462952);
        }
        // Matches only the range 401 to 405 inclusive, so 400 and 406 return false.
        return errorCode == 401 ||
                errorCode == 402 ||
                errorCode == 403 ||
                errorCode == 404 ||
                errorCode == 405;
    }

    /**
     * The errors of the account's own checks: its verification failed or was cancelled.
     */
    public static boolean isAccountError(int errorCode) {
        // Unlike the other checks, this one has no PatchProxy guard of its own, but both methods
        // it calls still run through theirs.
        return isVerificationFailCode(errorCode) || isHumanVerificationCancel(errorCode);
    }
}
