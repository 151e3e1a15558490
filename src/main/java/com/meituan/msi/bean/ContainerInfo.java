/*
 * Holds the identity of a container (name, appId, version, channel, business fields and
 * environment) and a map of free-form extras. Both constructors create an empty extras map before
 * storing their arguments, putExtra writes into that map, and getExtras hands back a copy of it.
 * Every constructor and method first asks PatchProxy whether the call is redirected; if it is,
 * accessDispatch handles the call and the method's own body is skipped.
 */
package com.meituan.msi.bean;

import android.support.annotation.StringDef;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description 容器信息，通过容器定制对应接口
 **/
public class ContainerInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String CONTAINER_MMP = "mmp";
    public static final String CONTAINER_MRN = "mrn";
    public static final String CONTAINER_TITANS = "titans";
    public static final String CONTAINER_MSC = "msc";
    public static final String CONTAINER_MACH = "Mach";
    public static final String CONTAINER_PICASSO = "Picasso";
    public static final String CONTAINER_GROWTH_WEB = "GrowthWeb";
    public static final String CONTAINER_RECCE = "Recce";
    public static final String CONTAINER_GROWTH_WEBVIEW = "GrowthWebview";
    public static final String CONTAINER_DX_WEBVIEW = "DXWebView";

    /**
     * Source retention means this annotation only lets lint check string arguments against these
     * ten names and leaves nothing at run time; the names are case-sensitive and mix lower-case
     * and capitalised forms.
     */
    @StringDef({CONTAINER_MMP, CONTAINER_MRN, CONTAINER_TITANS, CONTAINER_MSC, CONTAINER_MACH, CONTAINER_PICASSO, CONTAINER_GROWTH_WEB, CONTAINER_RECCE, CONTAINER_GROWTH_WEBVIEW, CONTAINER_DX_WEBVIEW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContainerName {

    }

    public String name;
    /**
     * 容器对应的appId
     */
    public String appId;

    public String version;

    public String channel;
    /** The business of the container, for the sampling of its reports. */
    public String bizId;
    /** The business tag of the container's page bundle. */
    public String bizTag;
    /** The environment of the container (its name, or a name of its kind). */
    public String env;

    /**
     * Starts empty in both constructors and is exposed to callers only as a copy through
     * getExtras.
     */
    public Map<String, Object> extras;

    public ContainerInfo(String name, String appId, String version) {
        Object[] args = {name, appId, version};
        ChangeQuickRedirect redirect = ContainerInfo.changeQuickRedirect;
        // When PatchProxy reports support, accessDispatch takes the call and the return skips
        // every assignment below, extras included.
        if (PatchProxy.isSupport(args, this, redirect, 1142756)) {
            PatchProxy.accessDispatch(args, this, redirect, 1142756);
            return;
        }
        extras = new HashMap<>();
        this.name = name;
        this.appId = appId;
        this.version = version;
    }

    public ContainerInfo(String name, String appId, String version, String channel) {
        Object[] args = {name, appId, version, channel};
        ChangeQuickRedirect redirect = ContainerInfo.changeQuickRedirect;
        // Same redirect check as the three-argument constructor; past it, the same fields are set
        // and channel is added.
        if (PatchProxy.isSupport(args, this, redirect, 4341269)) {
            PatchProxy.accessDispatch(args, this, redirect, 4341269);
            return;
        }
        extras = new HashMap<>();
        this.name = name;
        this.appId = appId;
        this.version = version;
        this.channel = channel;
    }

    public void putExtra(String key, Object value) {
        Object[] args = {key, value};
        ChangeQuickRedirect redirect = ContainerInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5935763)) {
            PatchProxy.accessDispatch(args, this, redirect, 5935763);
            return;
        }
        // HashMap rules apply here: a repeated key replaces the earlier value, and a null key or a
        // null value is accepted.
        extras.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getExtras() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ContainerInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2246907)) {
            // The redirected result comes back as Object and is cast to the map type without a
            // check, which is why the warning is suppressed.
            return (Map<String, Object>) PatchProxy.accessDispatch(args, this, redirect, 2246907);
        }
        // Returns a shallow copy, so adding or removing entries on the result leaves this
        // container unchanged, although the value objects are shared.
        return new HashMap<>(extras);
    }
}
