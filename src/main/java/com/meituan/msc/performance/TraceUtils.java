/*
 * Helpers that pull small values out of trace data: a span index from an OnlineTrace, and an
 * update id from the first object of a JSON array. Each falls back to a default when the data is
 * absent.
 */
package com.meituan.msc.performance;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TraceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the open SHADOW span's index, or defaultValue when onlineTrace is null or has no such
     * record.
     */
    public static int resolveShadowValue(OnlineTrace onlineTrace, int defaultValue) {
        Object[] objArr = {onlineTrace, new Integer(defaultValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patch for this method, the patched result is returned and the
        // body below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16551421)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16551421)).intValue();
        }
        if (onlineTrace != null) {
            // Looks up a SHADOW-thread span, passing Boolean.TRUE as the second criterion. A null
            // result falls through to defaultValue, so the caller gets defaultValue both for a
            // missing trace and for a missing span.
            OnlineTrace.Span record = onlineTrace.findSpan(OnlineTrace.ThreadType.SHADOW, Boolean.TRUE);
            if (record != null) {
                return record.index;
            }
            return defaultValue;
        }
        return defaultValue;
    }

    /**
     * Reads the updateId string from the first element of jSONArray, giving "" whenever it cannot
     * be found.
     */
    public static String getUpdateId(JSONArray jSONArray) {
        Object[] objArr = {jSONArray};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4465111)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4465111);
        }
        // Only element 0 is read. An empty array or a non-object first element gives null here and
        // the method returns "". A first object with no updateId key also yields "".
        JSONObject optJSONObject = jSONArray.optJSONObject(0);
        if (optJSONObject != null) {
            return optJSONObject.optString("updateId", "");
        }
        return "";
    }
}
