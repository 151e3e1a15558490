/*
 * Groups server error codes into fixed int lists, answers membership questions about them, and
 * turns an Error into user-facing tip text. getErrorTips checks the fallback list first. Only then
 * does it choose between the real-name message from getRealNameErrorTips and one generic
 * face-failure string. The retry checks scan retryErrorCodes and then resendErrorCodes; the
 * token-aware variant consults DataStore before the second scan. Every method is static and first
 * offers the call to PatchProxy, which can return a result in place of the local body.
 */
package com.meituan.android.yoda.config;

import android.text.TextUtils;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.data.DataStore;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 错误码
 */

public final class YodaErrorCodes {

    public static ChangeQuickRedirect changeQuickRedirect;
    // 人脸验证通过
    public final static int verifySuccessCode          = 121117;
    public final static int faceVerifyFailCode          = 121000;
    // 实名认证失败
    public final static int realNameErrorCode          = 121084;
    public final static int smsCodeExpiredCode          = 130005;
    public final static int smsCodeWrongCode            = 130006;
    public final static int smsCodeLimitCode            = 130007;
    public final static int realNameBindCode           = 1210000;

    /**
     * These codes count as retryable in both isRetryableCode and isRetryableCodeForCategory,
     * whatever the token's category.
     */
    public static final int[] retryErrorCodes = new int[]{
            121001, 121002, 121003, 121005, 121006, 121007,
            121018, 121044, 121045, 121049, 121070,
            121114, 121071, 121099, 121000, 1211111, 121123,
            121124, 121125, 121126
    };

    /**
     * isRetryableCode always treats these codes as retryable, but isRetryableCodeForCategory does
     * so only when the token's stored category is not GROUP.
     */
    public static final int[] resendErrorCodes = new int[]{
            121004, 121009, 121010, 121011, 121036, 121040,
            121042, 121043, 121046, 121050, 121051,
            121052, 121053, 121055, 121056, 121114, 121057,
            121058, 121061, 121064,
            121065, 121066, 121067, 121086, 121087, 121088,
            121098, 121099, 121094, 121103, 121104, 121038
    };

    /**
     * Scanned by isSpecialCode; it contains every code in smsErrorCodes and fallbackErrorCodes, so
     * those codes are special as well.
     */
    public static final int[] faceVerifyErrorCodes = new int[]{
            121080, 121081, 121090, 121091, 121079,
            121084, 121095, 121008, 121100, 121101,
            121102, 121116, 121122, 121141, 121143,
            121178, 121179, 121146, 121147, 121149,
            121097, 121139
    };

    public static final int[] smsErrorCodes = new int[]{
            121100, 121101, 121102, 121079
    };

    /**
     * The same codes as smsErrorCodes plus realNameErrorCode; membership here decides whether
     * getErrorTips returns any text at all.
     */
    public static final int[] fallbackErrorCodes = new int[]{
            121084, 121100, 121101, 121102, 121079
    };

    /**
     * 获取Yoda错误码对应的tips
     *
     * @param error error
     * @return Error提示信息
     */
    public static String getErrorTips(Error error) {

        if (PatchProxy.isSupport(new Object[]{error}, null, changeQuickRedirect, 14320675)) {
            return (String) PatchProxy.accessDispatch(new Object[]{error}, null, changeQuickRedirect, 14320675);
        }

        if (error != null) {
            // Example: 121100 is a fallback code other than 121084, so it gives the generic
            // face-failure tip; 121001 is not a fallback code, so the result is the empty string.
            if (isFallbackCode(error.code)) {
                if (error.code == realNameErrorCode) {

                    return getRealNameErrorTips(error);
                } else {
                    // 除了实名认证错误，其余都显示统一的失败提示
                    return ActivityUtils.getString(R.string.yoda_face_verify_fail_tips);
                }
            }
        }
        // Both a null error and a non-fallback code end here, so callers must read an empty string
        // as no tip.
        return "";
    }

    /**
     * 获取认证失败错误提示
     *
     * @param error error
     * @return 错误提示
     */
    public static String getRealNameErrorTips(Error error) {

        // The error must be non-null because its fields are read without a check; getErrorTips
        // calls this only after its own null test.
        if (PatchProxy.isSupport(new Object[]{error}, null, changeQuickRedirect, 2998406)) {
            return (String) PatchProxy.accessDispatch(new Object[]{error}, null, changeQuickRedirect, 2998406);
        }

        // 实名认证错误单独处理
        if (!TextUtils.isEmpty(error.realName) && !TextUtils.isEmpty(error.identityNum)) {

            // The formatted message is used only when both realName and identityNum are non-empty;
            // if either is missing, the default text is returned.
            return ActivityUtils.formatString(R.string.yoda_face_verify_error_tips, error.realName, error.identityNum);
        } else {

            return ActivityUtils.getString(R.string.yoda_face_verify_error_def_tips);
        }
    }

    public static boolean isVerifySuccess(Error error) {

        if (PatchProxy.isSupport(new Object[]{error}, null, changeQuickRedirect, 123014)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{error}, null, changeQuickRedirect, 123014);
        }

        // All three conditions must hold: a non-null error, a non-empty requestCode and code
        // 121117. A matching code with an empty requestCode still returns false.
        return error != null && !TextUtils.isEmpty(error.requestCode) && error.code == verifySuccessCode;
    }

    public static boolean isRetryableCode(int code) {

        if (PatchProxy.isSupport(new Object[]{code}, null, changeQuickRedirect, 3712443)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{code}, null, changeQuickRedirect, 3712443);
        }

        // Scans both lists linearly and returns on the first hit, so a code listed in both, such
        // as 121114, gives the same result.
        for (int retryErrorCode : retryErrorCodes) {
            if (retryErrorCode == code) {
                return true;
            }
        }
        for (int resumeErrorCode : resendErrorCodes) {
            if (resumeErrorCode == code) {
                return true;
            }
        }
        return false;
    }


    public static boolean isRetryableCodeForCategory(int code, String token) {

        if (PatchProxy.isSupport(new Object[]{code, token}, null, changeQuickRedirect, 7514080)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{code, token}, null, changeQuickRedirect, 7514080);
        }

        for (int retryErrorCode : retryErrorCodes) {
            if (retryErrorCode == code) {
                return true;
            }
        }

        // 分组处理不受ResendErrorCode的影响
        if (DataStore.get(token) != null && DataStore.get(token).result.data != null
                && !"GROUP"
                .equals(DataStore.get(token).result.data.get
                        ("category"))) {
            // Reached only when DataStore has an entry for the token, with non-null result.data
            // whose category is not GROUP. For example, 121004 with category GROUP returns false,
            // with any other category returns true, and with no stored entry returns false.
            for (int resumeErrorCode : resendErrorCodes) {
                if (resumeErrorCode == code) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isServerBusyError(Error error) {

        if (PatchProxy.isSupport(new Object[]{error}, null, changeQuickRedirect, 3619566)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{error}, null, changeQuickRedirect, 3619566);
        }

        // True only for a non-null error whose code equals realNameBindCode (1210000).
        return error != null && error.code == realNameBindCode;
    }

    public static boolean isSuccessCode(int code) {

        if (PatchProxy.isSupport(new Object[]{code}, null, changeQuickRedirect, 7533264)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{code}, null, changeQuickRedirect, 7533264);
        }

        // Only zero means success; every other value, including negative ones, does not.
        return code == 0;
    }

    public static boolean isSpecialCode(int code) {

        if (PatchProxy.isSupport(new Object[]{code}, null, changeQuickRedirect, 9886937)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{code}, null, changeQuickRedirect, 9886937);
        }

        for (int faceErrorCode : faceVerifyErrorCodes) {
            if (faceErrorCode == code) {
                return true;
            }
        }
        // realNameBindCode is not in faceVerifyErrorCodes, so it is tested separately after the
        // scan.
        return realNameBindCode == code;
    }

    public static boolean isSmsCode(int code) {

        if (PatchProxy.isSupport(new Object[]{code}, null, changeQuickRedirect, 12638160)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{code}, null, changeQuickRedirect, 12638160);
        }

        // Only the four listed codes match, and isSpecialCode also returns true for each of them.
        for (int i : smsErrorCodes) {
            if (i == code) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFallbackCode(int code) {

        if (PatchProxy.isSupport(new Object[]{code}, null, changeQuickRedirect, 13258763)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{code}, null, changeQuickRedirect, 13258763);
        }

        for (int errorCode : fallbackErrorCodes) {
            if (errorCode == code) {
                return true;
            }
        }
        return false;
    }
}
