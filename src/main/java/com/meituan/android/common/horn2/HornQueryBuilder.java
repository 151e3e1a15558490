/*
 * Builds the URL query string that identifies this device, app and SDK, and caches it in
 * constQuery so the work runs only on the first call. getConstQuery merges the configured extra
 * dimensions with fixed fields and an optional uuid, then URL-encodes and joins them with "&".
 * getSourceQuery and buildQueryString both start from that cached string and append per-request
 * parts.
 */
package com.meituan.android.common.horn2;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.horn.HornConfiguration;
import com.meituan.android.common.horn.HornLog;
import com.meituan.android.common.horn.extra.uuid.UuidCallback;
import com.meituan.android.common.horn.log.LogEntry;
import com.meituan.android.common.horn.log.LogEvent;
import com.sankuai.common.utils.ProcessUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HornQueryBuilder {
    /**
     * Null until getConstQuery first runs; nothing shown clears it, so later changes to token,
     * uuid or extra dims are not picked up.
     */
    public String constQuery;

    @NonNull
    public String getConstQuery() {
        if (constQuery != null) {
            return constQuery;
        }
        Map<String, Object> defMap = new HashMap<>();
        Map<String, String> extraDims = HornFacade.getConfiguration().getExtraDims();
        if (extraDims != null) {
            // Extra dims go in first, so a fixed key set below with the same name replaces the
            // configured value.
            defMap.putAll(extraDims);
        }
        defMap.put("sdkVersion", HornUtils.getSdkVersion());
        defMap.put("deviceType", Build.MODEL);
        defMap.put("osVersion", Build.VERSION.RELEASE);
        defMap.put("appVersion", HornUtils.getAppVersion(HornFacade.appContext));
        defMap.put("packageName", HornUtils.getPackageName(HornFacade.appContext));
        String token = HornUtils.getToken(HornFacade.appContext);
        // A null token is stored as "" so String.valueOf in the encoding loop does not write the
        // text "null".
        defMap.put("token", TextUtils.isEmpty(token) ? "" : token);
        defMap.put("is64", ProcessUtils.is64Bit());
        defMap.put("version", "v1");
        String id = null;

        HornConfiguration horn = HornFacade.getConfiguration();
        if(horn.getUuidProvider()!=null) {
            id = horn.getUuidProvider().getUuid(HornFacade.appContext);
        }

        // The id is added only when the provider already has a non-empty uuid. Otherwise a request
        // is started with a callback that ignores the result, and the cached query keeps no id.
        if(!TextUtils.isEmpty(id)) {
            defMap.put("id", id);
        }else {
            if(horn.getUuidProvider()!=null) {
                horn.getUuidProvider().requestUuid(HornFacade.appContext,new UuidCallback() {
                    @Override
                    public void notify(Context context, String uuid) {
                    }
                });
            }
        }


        StringBuilder result = new StringBuilder();
        boolean first = true;
        // HashMap iteration order is not fixed, so field order in the query is not guaranteed.
        for (String key : defMap.keySet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            // Values go through String.valueOf before encoding, so the boolean is64 becomes text
            // such as "is64=true".
            result.append(URLEncoder.encode(key)).append('=').append(URLEncoder.encode(String.valueOf(defMap.get(key))));
        }
        constQuery = result.toString();
        HornLog.log(new LogEntry(LogEvent.CONST_QUERY).setType("inner_logic").addExtra("constQuery",constQuery).toString());
        return constQuery;
    }


    public String getSourceQuery(@NonNull String source) {
        //不同来源源
        String currentProcess = ProcessUtils.getCurrentProcessName();
        // The process name and source are encoded and appended after the cached constant part.
        return getConstQuery() + "&processName=" + URLEncoder.encode(currentProcess) + "&source=" + URLEncoder.encode(source);
    }

    @NonNull
    public String buildQueryString(@Nullable String ifNoneMatch, boolean callByService) {
        return getConstQuery() + ifNoneMatch + callByService;
    }
}
