package com.meituan.android.qcsc.business.bizmodule.sugpagedataconvert;

import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.JsonFactory;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.model.HomeConvertCompleteInfo;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.model.HomeConvertDepartureInfo;

/**
 * Reads the messages of the script place pages (the JSON under a notification's "data") into the
 * home page's models; no data gives null, data that does not parse throws.
 */
public class SugPageDataConverter {

    public static HomeConvertCompleteInfo convertCompleteInfoData(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return JsonFactory.getGson().fromJson(data, HomeConvertCompleteInfo.class);
    }

    public static HomeConvertDepartureInfo convertDepartureInfoData(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return JsonFactory.getGson().fromJson(data, HomeConvertDepartureInfo.class);
    }

    /**
     * A place page's operation, the number of how the place was picked (as the order's departure
     * operation); 0 when it is none.
     */
    public static int convertOperation(String operation) {
        try {
            return TextUtils.isEmpty(operation) ? 0 : Integer.parseInt(operation.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The source of a place picked in the search, by the search's result strategy (as the home
     * address box names it); null for another strategy.
     */
    public static String getSourceType(int resultStrategy) {
        switch (resultStrategy) {
            case 2:
                return "sug_search";
            case 4:
            case 64:
            case 128:
                return "word_search";
            case 8:
                return "home_search";
            case 16:
                return "company_search";
            case 32:
                return "sug_commend";
            default:
                return null;
        }
    }
}
