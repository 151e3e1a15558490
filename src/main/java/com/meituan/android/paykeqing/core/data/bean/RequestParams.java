/*
 * Holds one project's extra parameters and merges them into a full request map. A new instance
 * starts with an empty extras map; of and setExtras replace it with the caller's map, while
 * putExtra and putAllExtras add to it. buildParams fills the common device, app and user fields
 * from PayKeqingSdk and its config provider, then lays the extras over them.
 */
package com.meituan.android.paykeqing.core.data.bean;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paykeqing.PayKeqingSdk;
import com.meituan.android.paykeqing.utils.MapUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RequestParams implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by reference: setExtras stores the caller's map and getExtras returns it, so a change
     * made on either side is seen by the other.
     */
    public Map<String, String> extras;

    public RequestParams() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10400818)) {
            PatchProxy.accessDispatch(args, this, redirect, 10400818);
        } else {
            this.extras = new HashMap<>();
        }
    }

    public static RequestParams of(Map<String, String> map) {
        Object[] args = new Object[]{map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10902871)) {
            return (RequestParams) PatchProxy.accessDispatch(args, null, redirect, 10902871);
        }
        RequestParams requestParams = new RequestParams();
        // A null map leaves the empty map from the constructor, so of(null) still has usable
        // extras.
        requestParams.setExtras(map);
        return requestParams;
    }

    public Map<String, String> buildParams(String projectId) {
        Object[] args = new Object[]{projectId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4097779)) {
            return (Map) PatchProxy.accessDispatch(args, this, redirect, 4097779);
        }
        // Built fresh on every call, so values such as user_id or token reflect the config
        // provider at that moment.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("project_id", projectId);
        hashMap.put("package_name", PayKeqingSdk.getContext().getPackageName());
        hashMap.put("user_id", PayKeqingSdk.getConfigProvider().getUserId());
        hashMap.put("os", "android");
        hashMap.put("os_version", PayKeqingSdk.getConfigProvider().getOsVersion());
        // Debug mode is sent as "1" or "0", not as true or false.
        hashMap.put("config_debug", PayKeqingSdk.isDebugEnabled() ? "1" : "0");
        hashMap.put("channel", PayKeqingSdk.getConfigProvider().getChannel());
        hashMap.put("app", PayKeqingSdk.getConfigProvider().getAppName());
        hashMap.put("app_version", PayKeqingSdk.getConfigProvider().getAppVersionName());
        hashMap.put("device_model", Build.MODEL);
        hashMap.put("uuid", PayKeqingSdk.getConfigProvider().getUuid());
        hashMap.put("platform", PayKeqingSdk.getConfigProvider().getPlatform());
        hashMap.put("token", PayKeqingSdk.getConfigProvider().getUserToken());
        hashMap.put("client_type", "mobile");
        if (!CollectionUtils.isEmpty(this.extras)) {
            // Extras are applied last, so a key present in both takes the extras value; for
            // example, extras channel=test replaces the provider's channel.
            hashMap.putAll(this.extras);
        }
        return hashMap;
    }

    public void putExtra(String key, String value) {
        Object[] args = new Object[]{key, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13913038)) {
            PatchProxy.accessDispatch(args, this, redirect, 13913038);
        } else if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            this.extras.put(key, value);
        }
    }

    public void putAllExtras(Map<String, String> map) {
        Object[] args = new Object[]{map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5426391)) {
            PatchProxy.accessDispatch(args, this, redirect, 5426391);
            return;
        }
        this.extras.putAll(map);
        MapUtils2.removeNullEntries(map);
    }

    public Map<String, String> getExtras() {
        return this.extras;
    }

    public void setExtras(Map<String, String> map) {
        Object[] args = new Object[]{map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15748068)) {
            PatchProxy.accessDispatch(args, this, redirect, 15748068);
        } else if (map != null) {
            // A null map is ignored and the previous extras stay in place.
            this.extras = map;
        }
    }
}
