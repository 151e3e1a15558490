/*
 * Builds the identity data attached to map service requests: preInject fills a caller's mutable
 * query map with key, uuid, sig and timestamp, and addHeaders derives the identity headers from
 * that map. Running preInject first lets addHeaders reuse the query's key for the client header.
 */
package com.sankuai.meituan.mapsdk.services.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sankuai.meituan.mapsdk.mapcore.DeviceInfo;
import com.sankuai.meituan.mapsdk.mapcore.preference.PreferenceStore;
import com.sankuai.meituan.mapsdk.mapcore.utils.IdentityUtils;

import java.util.HashMap;
import java.util.Map;

public class CommonManager {

    public static final String KEY = "key";
    public static final String UUID = "uuid";
    public static final String SIG = "sig";
    public static final String TIMESTAMP = "timestamp";

    public static final String IDENTITY_USER = "X-Identity-User";
    public static final String IDENTITY_DEVICE = "X-Identity-Device";
    public static final String IDENTITY_CLIENT = "X-Identity-Client";
    public static final String IDENTITY_REQUEST = "X-Identity-Request";

    public static void preInject(@NonNull Context context, @NonNull Map<String, String> queries) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        // A key already in the map is kept, while uuid, sig and timestamp are overwritten on every
        // call.
        if (!queries.containsKey(KEY)) {
            queries.put(KEY, IdentityUtils.getApiKey(context));
        }
        queries.put(UUID, DeviceInfo.getUuid());
        queries.put(SIG, preferenceStore.getSig());
        queries.put(TIMESTAMP, String.valueOf(System.currentTimeMillis()));
    }

    public static Map addHeaders(@NonNull Context context, Map<String, String> queries) {
        String key = null;
        if (queries != null && queries.containsKey(KEY)) {
            key = queries.get(KEY);
        }
        Map<String, String> headers = new HashMap<>();
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        // A null map, a missing key entry or an empty value all fall back to the context's API
        // key.
        if (TextUtils.isEmpty(key)) {
            headers.put(IDENTITY_CLIENT, IdentityUtils.getApiKey(context));
        } else {
            headers.put(IDENTITY_CLIENT, key);
        }
        headers.put(IDENTITY_USER, preferenceStore.getIdentityUser());
        headers.put(IDENTITY_DEVICE, preferenceStore.getIdentityDevice());
        // Request id is the epoch milliseconds in lowercase hex, e.g. 1700000000000 gives
        // 18bcfe56800.
        headers.put(IDENTITY_REQUEST, Long.toHexString(System.currentTimeMillis()));
        return headers;
    }
}
