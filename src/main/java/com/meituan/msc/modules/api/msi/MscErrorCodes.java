/*
 * Holds integer error codes for MSC APIs and converts an ApiException2 into an MSI ApiError.
 * toApiError switches on the exception's code. The two common codes become internal errors and the
 * seven page codes become parameter errors. Any other code gives null, so callers need their own
 * fallback.
 */
package com.meituan.msc.modules.api.msi;

import com.meituan.msc.modules.api.ApiException2;
import com.meituan.msi.api.ApiError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MscErrorCodes {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These CODE_ fields are not final, so they cannot serve as switch labels; toApiError
     * recognises none of them.
     */
    public static int CODE_100100100 = 100100100;

    public static int CODE_101100100 = 101100100;

    public static int CODE_103102106 = 103102106;
    public static int CODE_103102107 = 103102107;

    public static int CODE_104100100 = 104100100;
    public static int CODE_104100101 = 104100101;

    public static int CODE_105101100 = 105101100;
    public static int CODE_105102100 = 105102100;
    public static int CODE_105102101 = 105102101;
    public static int CODE_105102102 = 105102102;
    public static int CODE_105102103 = 105102103;
    public static int CODE_105102104 = 105102104;
    public static int CODE_105103100 = 105103100;
    public static int CODE_105104100 = 105104100;
    public static int CODE_105105100 = 105105100;
    public static int CODE_105106100 = 105106100;
    public static int CODE_105114100 = 105114100;
    public static int CODE_105115100 = 105115100;
    public static int CODE_105116100 = 105116100;
    /**
     * Has the same value as CODE_105116100, so the two cannot be told apart once only the number
     * is known.
     */
    public static int CODE_105116100_ALIAS = 105116100;


    public static int CODE_106100100 = 106100100;

    public static int CODE_110100100 = 110100100;
    public static int CODE_110100101 = 110100101;
    public static int CODE_110100102 = 110100102;

    public static int CODE_112101100 = 112101100;

    public static int CODE_112103100 = 112103100;
    public static int CODE_112104100 = 112104100;
    public static int CODE_112102100 = 112102100;

    /**
     * Only these final constants appear as case labels in toApiError.
     */
    public static final int COMMON_ERROR_500 = 800000500;
    public static final int COMMON_ERROR_501 = 800000501;
    public static final int PAGE_ERROR_600 = 800000600;
    public static final int PAGE_ERROR_601 = 800000601;
    public static final int PAGE_ERROR_602 = 800000602;
    public static final int PAGE_ERROR_603 = 800000603;
    public static final int PAGE_ERROR_604 = 800000604;
    public static final int PAGE_ERROR_605 = 800000605;
    public static final int PAGE_ERROR_606 = 800000606;

    public static ApiError toApiError(ApiException2 error) {
        Object[] args = {error};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5353146)) {
            return (ApiError) PatchProxy.accessDispatch(args, null, redirect, 5353146);
        }
        // A null exception gives null, the same result as an unmapped code.
        if (error == null) {
            return null;
        }
        int code = error.getCode();
        switch (code) {
            // For example, 800000501 maps to an internal error and 800000603 to a param error.
            case COMMON_ERROR_500:
            case COMMON_ERROR_501:
                return ApiError.internalError(code);
            case PAGE_ERROR_600:
            case PAGE_ERROR_601:
            case PAGE_ERROR_602:
            case PAGE_ERROR_603:
            case PAGE_ERROR_604:
            case PAGE_ERROR_605:
            case PAGE_ERROR_606:
                return ApiError.paramError(code);
            // Codes outside the nine constants, such as 105102100, fall through to the null
            // return.
            default:
                break;
        }
        return null;
    }

}
