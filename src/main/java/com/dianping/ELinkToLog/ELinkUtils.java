/*
 * Helpers for the ELink request path: removeInterceptor produces the request that is actually
 * forwarded, readMeta loads a bundle's meta.json, and isDebugMode mirrors the debug config.
 */
package com.dianping.ELinkToLog;

import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.utils.MRNFileUtils;
import com.meituan.dio.easy.DioFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ELinkUtils {

    private final static String interceptorName = "elinkToLog";

    /**
     * Linear scan returning the first index whose string form equals "elinkToLog", or -1.
     */
    private static int indexOfInterceptor(JSONArray interceptors) {
        for (int i = 0; i < interceptors.length(); i++) {
            if (interceptorName.equals(interceptors.optString(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns "" for a null bundle but null when the file check fails, so callers must handle
     * both.
     */
    public static String readMeta(MRNBundle mrnBundle) {
        if (mrnBundle == null) {
            return "";
        }
        DioFile file = new DioFile(mrnBundle.getBundlePath(), "meta.json");
        if (file.exists() && file.d()) {
            return MRNFileUtils.readString(file);
        } else {
            com.facebook.common.logging.FLog.u("[MRNInfoUtil@readMeta]", "not file");
            return null;
        }
    }

    /**
     * Returns the input itself unless it has an elinkExtraInfo object and options.interceptors
     * lists "elinkToLog". In that case it returns a copy without that entry and key, e.g.
     * {"options":{"interceptors":["a","elinkToLog"]},"elinkExtraInfo":{}} becomes
     * {"options":{"interceptors":["a"]}}. Null input returns null.
     */
    public static JSONObject removeInterceptor(JSONObject requestJson) {
        if (requestJson != null && requestJson.optJSONObject("elinkExtraInfo") != null) {
            JSONObject options = requestJson.optJSONObject("options");
            if (options == null) {
                return requestJson;
            }
            JSONArray interceptors = options.optJSONArray("interceptors");
            if (interceptors != null && indexOfInterceptor(interceptors) != -1) {
                // 深拷贝，避免修改原始请求
                try {
                    // Round-tripping through a string gives a deep copy, so the original keeps its
                    // extra info for sampling and reporting.
                    JSONObject copy = new JSONObject(requestJson.toString());
                    JSONObject copyOptions = copy.optJSONObject("options");
                    if (copyOptions != null) {
                        JSONArray copyInterceptors = copyOptions.optJSONArray("interceptors");
                        if (copyInterceptors != null) {
                            JSONArray newInterceptors = new JSONArray();
                            for (int i = 0; i < copyInterceptors.length(); i++) {
                                String name = copyInterceptors.optString(i);
                                // Drops every occurrence, and re-adds the rest through optString,
                                // so non-string entries come back as strings.
                                if (!interceptorName.equals(name)) {
                                    newInterceptors.put(name);
                                }
                            }
                            copyOptions.putOpt("interceptors", newInterceptors);
                        }
                    }
                    copy.remove("elinkExtraInfo");
                    return copy;
                } catch (JSONException e) {
                    ELinkLogger.logThrowable(e);
                    // If copying fails, the original is forwarded with its markers still in place.
                    return requestJson;
                }
            }
        }
        return requestJson;
    }

    public static boolean isDebugMode() {
        return com.meituan.android.mrn.debug.DebugConfig.isDebugMode();
    }

}
