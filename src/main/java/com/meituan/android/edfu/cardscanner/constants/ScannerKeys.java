/*
 * Shared constants for the card scanner: idcard side values, string keys for a key-value settings
 * system, image-size bounds, timeouts, event names, group identifiers and model name strings.
 * Every field is a static final constant, and no code here runs at run time. The side values start
 * at 0, unlike ScanMode's front and back codes, which start at 1, so the two numberings must not
 * be mixed.
 */
package com.meituan.android.edfu.cardscanner.constants;

import com.meituan.robust.ChangeQuickRedirect;

public class ScannerKeys {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * idcard front
     */
    public static final int sideFront = 0;

    /**
     * idcard back
     */
    public static final int sideBack = 1;

    /**
     * define key-value system
     */

    public static final String keyDebug = "debug"; // debug

    /**
     * These key strings are the names looked up in the key-value settings; renaming one changes
     * which setting it matches.
     */
    public static final String keyIdCardSide = "idcardside"; // idcard side

    public static final String keyMinImageSize = "minimagesize"; // min image size

    public static final String keyMaxImageSize = "maximagesize"; // max image size

    public static final String groupSmartCardScanner = "c_group_smartcardscanner"; // card scanner

    /**
     * These group strings are opaque identifiers and are used exactly as given.
     */
    public static final String groupPrimary = "b_group_wlrug2jx_mc";

    public static final String groupSecondary = "b_group_i0xnl256_mv";

    public static final String groupTertiary = "b_group_2zn8rbfi_mv";

    public static final String uploadImageEvent = "cardscanner_upload_image";

    public static final String permissionUploadImageEvent = "cardscanner_permission_upload_image";

    public static final String businessLicenseUploadImageEvent = "cardscanner_businesslicense_upload_image";

    /**
     * This evaluates to 10240. maxImageSize below evaluates to 5242880, which is 512 times larger.
     */
    public static final int minImageSize = 10 * 1024;

    public static final int maxImageSize = 5 * 1024 * 1024; // 5M

    /**
     * This evaluates to 120000, and timeoutLong evaluates to 180000, which is 1.5 times the short
     * value.
     */
    public static final int timeoutShort = 120 * 1000;

    public static final int timeoutLong = 180 * 1000;

    /**
     * Model name strings follow one pattern, with the card kind between a shared prefix and
     * suffix.
     */
    public static final String identityCardModel = "edfu_cardscanner_identitycard_edfu";

    public static final String businessLicenseModel = "edfu_cardscanner_businesslicense_edfu";

    public static final String signboardModel = "edfu_cardscanner_signboard_edfu";

    public static final String cameraCalibratorModel = "edfu_cardscanner_cameracalibrator_edfu";

    public static final String cameraCalibratorV2Model = "edfu_cardscanner_cameracalibratorv2_edfu";

    public static final String onlineCarTailModel = "edfu_cardscanner_online_car_tail_edfu";

    public static final String keyIdCardParams = "id_card_params";

    public static final String cardScannerName = "cardscanner";
}
