/*
 * Defines the event names, labels and map keys for logging the start and end of native bridge
 * calls, plus two helpers. One packs bridge name, URL, duration and unique id into a map; the
 * other cuts a URL down to scheme, host and path. Each helper first asks PatchProxy whether a
 * patch applies and, if so, returns the patched result instead of running its body.
 */
package com.meituan.android.paybase.webview.jshandler;

import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * 桥调用统计所需常量定义
 */
public class JsBridgeStats {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String startEventName = "paybiz_common_bridge_native_start";
    public static final String startScName = "b_pay_common_bridge_native_start_sc";
    public static final String startLabel = "桥调用开始";

    public static final String endEventName = "paybiz_common_bridge_native_end";
    public static final String endScName = "b_pay_common_bridge_native_end_sc";
    public static final String endLabel = "桥调用结束";

    /**
     * buildStatData fills only the name, URL, duration and unique id keys; the others are left for
     * callers.
     */
    public static final String keyBridgeName = "bridge_name";
    public static final String keyBridgeUrl = "bridge_url";
    public static final String keyUniqueId = "pay_bridge_unique_id";
    public static final String keyIsAsync = "is_async";
    public static final String keyWebStartTime = "web_start_time_stamp";
    public static final String keyNativeEndTime = "native_end_time_stamp";
    public static final String keyDuration = "duration";
    public static final String keyStatData = "statData";

    public static HashMap<String, Object> buildStatData(String bridgeName, String bridgeUrl, long duration, String uniqueId) {
        // Duration is boxed because the patch dispatch takes its arguments as an Object array.
        Object[] args = new Object[]{bridgeName, bridgeUrl, new Long(duration), uniqueId};
        if (PatchProxy.isSupport(args, null, JsBridgeStats.changeQuickRedirect, 8053707)) {
            return (HashMap) PatchProxy.accessDispatch(args, null, JsBridgeStats.changeQuickRedirect, 8053707);
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(keyBridgeName, bridgeName);
        hashMap.put(keyBridgeUrl, bridgeUrl);
        hashMap.put(keyDuration, duration);
        hashMap.put(keyUniqueId, uniqueId);
        return hashMap;
    }

    // scheme://host/path, dropping query and fragment
    public static String getUrlWithoutQuery(String paramString) {
        if (PatchProxy.isSupport(new Object[]{paramString}, null, JsBridgeStats.changeQuickRedirect, 5773186)) {
            return (String) PatchProxy.accessDispatch(new Object[]{paramString}, null, JsBridgeStats.changeQuickRedirect, 5773186);
        }
        // Query and fragment are dropped, and so is any port, since getHost excludes it. When the
        // input has no scheme or host, that part joins the string as the text null.
        return Uri.parse(paramString).getScheme() + "://" + Uri.parse(paramString).getHost() + Uri.parse(paramString).getPath();
    }
}
