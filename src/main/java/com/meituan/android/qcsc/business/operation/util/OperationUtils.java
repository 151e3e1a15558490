/*
 * Builds request parameter maps for operation queries and parses JSON into objects. Malformed JSON
 * is logged and turned into null instead of being thrown.
 */
package com.meituan.android.qcsc.business.operation.util;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.util.ChannelUtils;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.android.app.log.ErrorLogger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public final class OperationUtils {

    /**
     * @param areaId    业务区域id
     * @param orderId   订单id
     * @param partner  可选参数
     */
    public static Map<String, Object> buildRequestParams(int areaId, String orderId, OrderPartner partner) {
        // areaId and channelCode are always present; orderId is added only when non-empty, and the
        // two partner ids only when partner is non-null, so absent values show up as missing keys
        // rather than nulls.
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("areaId", areaId);
        requestParams.put("channelCode", ChannelUtils.getVisitChannel(ContextSingleton.getContext().getApplicationContext()));
        if (!TextUtils.isEmpty(orderId)) {
            requestParams.put("orderId", orderId);
        }
        if (partner != null) {
            requestParams.put("partnerId", partner.partnerId);
            requestParams.put("partnerCarTypeId", partner.partnerCarTypeId);
        }
        return requestParams;
    }

    public static Map<String, Object> buildRequestParamsWithMultiOrder(int areaId, String orderId, OrderPartner partner, boolean supportMultiOrderType) {
        // Starts from the same new map, so the flag is added on top of every key that
        // buildRequestParams sets.
        Map<String, Object> requestParams = buildRequestParams(areaId, orderId, partner);
        requestParams.put("supportMultiOrderType", supportMultiOrderType);
        return requestParams;
    }

    /**
     * Returns null when the JSON is malformed, after logging it. A null json string also yields
     * null from Gson, and exceptions other than JsonSyntaxException are not caught.
     */
    public static <T> T parseJsonToClass(String json, Class<T> outClass) {
        T t = null;
        try {
            t = GsonHelper.getGson().fromJson(json, outClass);
        } catch (JsonSyntaxException e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.operation.util.OperationUtils", "com.meituan.android.qcsc.business.operation.util.OperationUtils.dyUrl2Obj(java.lang.String,java.lang.Class)");
        }
        return t;
    }

    /**
     * Works like parseJsonToClass but takes a Type, such as a generic list type. The result is
     * assigned unchecked to the caller's T, so a type mismatch surfaces only where the value is
     * used.
     */
    public static <T> T parseJsonToType(String json, Type type) {
        T t = null;
        try {
            t = GsonHelper.getGson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.operation.util.OperationUtils", "com.meituan.android.qcsc.business.operation.util.OperationUtils.dyUrl2Obj(java.lang.String,java.lang.reflect.Type)");
        }
        return t;
    }
}
