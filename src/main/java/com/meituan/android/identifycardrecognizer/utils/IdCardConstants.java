/*
 * Declares shared string keys, event names, status values, page URLs and small integer codes for
 * the ID card recognizer. Anything that writes a value and anything that reads it must use the
 * same constant so that the spelling matches. There are no methods; every member is a compile-time
 * constant apart from the PatchProxy hook field.
 */
package com.meituan.android.identifycardrecognizer.utils;

import com.meituan.robust.ChangeQuickRedirect;

public final class IdCardConstants {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String DEBUG_ENV_KEY = "debugEnv";
    /**
     * The action string must match exactly on the sending and receiving sides, since it is
     * compared as a whole string.
     */
    public static final String MEDIA_CHANGE_ACTION = "com.meituan.fd.xiaodai.photo.media_change_action";

    public static final String FRONT_URL_KEY = "frontUrl";
    public static final String BACK_URL_KEY = "backUrl";
    public static final String HOLD_URL_KEY = "holdUrl";

    public static final String USER_NAME_KEY = "userName";
    public static final String USER_ID_CARD_KEY = "userIdCard";
    public static final String FROM_JS_HANDLER_KEY = "fromJSHandler";
    public static final String PAY_SWITCH_KEY = "pay_identitycardrecognizer_switch";

    /**
     * SUCCESS_STATUS, FAIL_STATUS and CANCEL_STATUS are the values declared next to this key.
     */
    public static final String STATUS_KEY = "status";
    public static final String SUCCESS_STATUS = "success";
    public static final String FAIL_STATUS = "fail";
    public static final String CANCEL_STATUS = "cancel";
    public static final String URL_KEY = "url";
    public static final String DATA_KEY = "data";
    public static final String RESULT_KEY = "result";
    public static final String RESULT_DATA_KEY = "resultData";
    public static final String OUTPUT_DIR_KEY = "outputDir";
    public static final String CARD_TYPE_KEY = "cardType";
    public static final String PATH_KEY = "path";
    public static final int CODE_TWO = 2;

    /*外部页面码*/

    // prod
    public static final String PROD_PAGE_URL = "https://pay.example/resource/sdk-inside-pages/index.html";
    // test
    public static final String TEST_PAGE_URL = "http://pay-test.example/resource/sdk-inside-pages/index.html";
    // st-pay
    public static final String ST_PAGE_URL = "http://pay-st.example/resource/sdk-inside-pages/index.html";

    /**
     * The three page URL constants above repeat the strings returned by SessionParams2's URL
     * getters. A change to one set has to be copied to the other.
     */
    public static final String PAGE_INFO_KEY = "pageInfo";
    public static final String ERROR_CODE_KEY = "errorCode";
    public static final String DISPATCH_VERIFY_OCR_EVENT = "paybiz_dispatch_verify_ocr";
    public static final String MESSAGE_KEY = "message";

    /**
     * Each event name is compared as a full string, so the prefix and the suffix both matter.
     */
    public static final String UPLOAD_OCR_EVENT = "paybiz_upload_ocr";
    public static final String INDEX_KEY = "index";
    public static final String VERIFIED_OCR_EVENT = "paybiz_verified_ocr";
    public static final String JINRONG_CIPS_CHANNEL = "jinrong_cips";
    public static final String VERIFY_RECOGNISE_OCR_EVENT = "paybiz_verify_recognise_ocr";

    /*photo lib*/
    public static final int MAX_PHOTO_COUNT = 9;
    /**
     * The photo-library keys are upper case, unlike the camelCase keys above. DATA_VALUE_KEY has
     * the same value as DATA_KEY, so both keys name the same entry.
     */
    public static final String POSITION_KEY = "POSITION";
    public static final String MAX_SELECT_NUM_KEY = "MAX_SELECT_NUM";
    public static final String PHOTO_PATHS_KEY = "PHOTO_PATHS";
    public static final String PHOTO_DIR_NAME_KEY = "PHOTO_DIR_NAME";
    public static final String PHOTO_SELECTED_PATHS_KEY = "PHOTO_SELECTED_PATHS";
    public static final String PHOTO_MODE_KEY = "PHOTO_MODE";
    public static final String PHOTO_FROM_KEY = "PHOTO_FROM";
    public static final String DATA_VALUE_KEY = "data";
    public static final String IS_SINGLE_VIEW_KEY = "IsSingleView";


    /*常量字段*/
    public static final int MODE_ONE = 1;
    /**
     * MODE_TWO and CODE_TWO share the value 2 but are declared separately, so changing one leaves
     * the other unchanged.
     */
    public static final int MODE_TWO = 2;
    public static final String ITEM_KEY = "item";
    public static final String METHOD_KEY = "method";
    public static final String BUTTON_ID_KEY = "button_id";
    public static final int CODE_ELEVEN = 11;
    public static final int CODE_TWELVE = 12;
    public static final int CODE_TEN = 10;
    /**
     * Same value as SessionParams2.BIZ_ID_KEY. CUSTOM_ID_KEY below is "customId", not
     * SessionParams2's "customerId", so those two keys differ.
     */
    public static final String BIZ_ID_KEY = "bizId";

    public static final String CUSTOM_ID_KEY = "customId";

    public static final String COMMON_COLOR_KEY = "commonColor";

    public static final String NEED_HAND_ID_PHOTO_KEY = "needHandIdPhoto";

    /**
     * PhotoModes uses 0 and 1, while MODE_ONE and MODE_TWO are 1 and 2. The two sets are not
     * interchangeable, and 1 means a different mode in each.
     */
    public interface PhotoModes {
        int FIRST_MODE = 0;

        int SECOND_MODE = 1;
    }
}
