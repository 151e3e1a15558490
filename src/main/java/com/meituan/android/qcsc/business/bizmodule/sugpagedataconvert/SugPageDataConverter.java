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
}
