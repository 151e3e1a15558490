/*
 * Builds a JSON string with one key, the name of the given data flow type, whose value holds the
 * uid, both tokens, the business info and the error code.
 */
package com.meituan.android.qcsc.business.monitor;

import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class QcscMonitorUtils {
    public static boolean enabled = false;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getImData(
            long uid,
            String xmToken,
            String alToken,
            String businessInfo,
            QcscBaseReport.DataFlowType dataFlowType,
            int errorCode) {
        if (PatchProxy.isSupport(new Object[]{new Long(uid), xmToken, alToken, businessInfo, dataFlowType, new Integer(errorCode)}, null, changeQuickRedirect, 14449809)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(uid), xmToken, alToken, businessInfo, dataFlowType, new Integer(errorCode)}, null, changeQuickRedirect, 14449809);
        }

        JSONObject messageObject = new JSONObject();
        try {
            JSONObject value = new JSONObject();
            value.put("uid", uid);
            value.put("xmToken", xmToken);
            value.put("alToken", alToken);
            value.put("businessInfo", businessInfo);
            value.put("errorCode", errorCode);
            // E.g. type request, uid 7 and code 0 give {"request":{"uid":7,...,"errorCode":0}}; a
            // null token or business info is left out, because put with a null value removes the
            // key.
            messageObject.put(dataFlowType.name(), value);
        } catch (JSONException e) {
            ErrorLogger.Instance.reportException(e,
                    "com.meituan.android.qcsc.business.monitor.QcscMonitorUtils",
                    "com.meituan.android.qcsc.business.monitor.QcscMonitorUtils.getImData(long,java.lang.String,java.lang.String,java.lang.String,com.meituan.android.qcsc.business.monitor.QcscBaseReport$DataFlowType,int)");
            e.printStackTrace();
        }
        // If a put fails, the nested object was never attached, so the result is "{}".
        return messageObject.toString();
    }
}
