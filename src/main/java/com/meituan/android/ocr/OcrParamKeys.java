/*
 * Holds shared constants: string keys for extras and for request and report parameters, two
 * business identifiers for the authorized and modified bank-card OCR cases, and the int request
 * and result codes for those two cases.
 */
package com.meituan.android.ocr;

import com.meituan.robust.ChangeQuickRedirect;

public final class OcrParamKeys {
    public static final String AUTHORIZED_BANKCARD_OCR_BIZ = "paybiz_authorized_bankcard_ocr";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String MODIFIED_BANKCARD_OCR_BIZ = "paybiz_modified_bankcard_ocr";
    public static final String REPORT_PARAMS_EXTRA_KEY = "reportParams";
    /**
     * The four request and result codes are distinct, so a result can be matched to the authorized
     * or modified case by its code alone.
     */
    public static final int REQUEST_CODE_AUTHORIZED_BANKCARD = 1170003;
    public static final int REQUEST_CODE_MODIFIED_BANKCARD = 1170004;
    public static final int RESULT_CODE_AUTHORIZED_BANKCARD = 1170005;
    public static final int RESULT_CODE_MODIFIED_BANKCARD = 1170006;
    public static final String BUSINESS_PLATFORM_KEY = "business_platform";
    public static final String REPORT_PARAMS_KEY = "report_params";
    public static final String NUM_PHOTO_KEY = "numPhoto";
    public static final String CARD_NUM_KEY = "cardNum";
    public static final String BUSINESS_PLATFORM_EXTRA_KEY = "businessPlatform";
    public static final String USER_ID_KEY = "userid";
    public static final String PAY_TOKEN_KEY = "pay_token";
    public static final String TRANS_ID_KEY = "trans_id";
}
