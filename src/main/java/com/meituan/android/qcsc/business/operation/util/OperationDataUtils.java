/*
 * Filters and builds the place records of an operation response. filterPlacesByType picks the
 * places of one type, filterValidPlaceData keeps those that isValidTemplate accepts, and
 * createPlaceData turns a template payload into a record with the given type, id, x and y.
 */
package com.meituan.android.qcsc.business.operation.util;

import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.operation.model.OperationData;
import com.meituan.android.qcsc.business.operation.model.OperationPlaceData;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.network.dynamiclayout.QcscTemplateDate;

import java.util.ArrayList;
import java.util.List;

public final class OperationDataUtils {

    /**
     * Null or empty input is returned as is, as the same list object; otherwise a new list holds
     * the accepted places in their original order.
     */
    public static List<OperationPlaceData> filterValidPlaceData(List<OperationPlaceData> originalData) {
        if (originalData == null || originalData.isEmpty()) {
            return originalData;
        }

        List<OperationPlaceData> data = new ArrayList<>();
        for (OperationPlaceData placeData : originalData) {
            if (isValidTemplate(placeData)) {
                data.add(placeData);
            }
        }
        return data;
    }

    /**
     * The places of the response whose place type is the one asked for; null for no response or
     * places.
     */
    public static List<OperationPlaceData> filterPlacesByType(OperationData response, int placeType) {
        if (response == null || response.places == null) {
            return null;
        }
        List<OperationPlaceData> data = new ArrayList<>();
        for (OperationPlaceData placeData : response.places) {
            // Null entries are skipped; if none match, the result is an empty list, not null.
            if (placeData != null && placeData.placeType == placeType) {
                data.add(placeData);
            }
        }
        return data;
    }

    public static OperationPlaceData createPlaceData(int templateType, int placeId, int x, int y, QcscTemplateDate data) {
        // Both the url and the data string must be non-empty, otherwise no record is built and
        // null is returned.
        if (data == null || TextUtils.isEmpty(data.url) || TextUtils.isEmpty(data.data)) {
            return null;
        }
        return new OperationPlaceData(templateType, placeId, x, y, data.url, null, null, data.data);
    }

    /**
     * Type 0 needs a non-empty url and non-empty data that is not the empty JSON array "[]"; type
     * 1 needs only such data; types 2 and 3 are always accepted. Any other type is logged with the
     * record serialized to JSON and is rejected. Each known type logs the same event once per
     * check.
     */
    public static boolean isValidTemplate(OperationPlaceData data) {
        if (data == null) {
            return false;
        }

        int templateType = data.templateType;
        if (templateType == 0) {
            QcscLogUtil.logMessage("dynamic_layout", "template_type");
            return !TextUtils.isEmpty(data.data) && !"[]".equals(data.data) && !TextUtils.isEmpty(data.url);
        } else if (templateType == 1) {
            QcscLogUtil.logMessage("dynamic_layout", "template_type");
            return !TextUtils.isEmpty(data.data) && !"[]".equals(data.data);
        } else if (templateType == 2) {
            QcscLogUtil.logMessage("dynamic_layout", "template_type");
            return true;
        } else if (templateType == 3) {
            QcscLogUtil.logMessage("dynamic_layout", "template_type");
            return true;
        } else {
            QcscLogUtil.logWithExtra("dynamic_layout", "template_type", "no has this templateType", GsonHelper.getGson().toJson(data));
            return false;
        }
    }
}
