/*
 * Forwards page URL loads to the first BlankPlugin service found at class load, together with a
 * shared option map. The static initializer resolves the plugin once through ServiceLoader; when
 * none is registered the field is null and every onLoadUrl call does nothing. The Context overload
 * forwards only when the context is an Activity, and the Activity overload further requires a live
 * activity and a non-empty url.
 */
package com.sankuai.meituan.android.knb.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.weaver.interfaces.blank.BlankPlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.titans.protocol.utils.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FFPUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the first registered plugin or null.
     */
    public static BlankPlugin sKNBBlankPlugin;
    /**
     * The same map instance is handed to the plugin on every call; it holds a single titansVersion
     * entry.
     */
    public static final Map<String, Object> sOptionMap;
    static {
        // Only the first service in the returned list is used; any others are ignored.
        List<BlankPlugin> extensions = ServiceLoader.getServices(BlankPlugin.class, null);
        if (extensions != null && extensions.size() > 0) {
            sKNBBlankPlugin = extensions.get(0);
        } else {
            sKNBBlankPlugin = null;
        }
        sOptionMap = new HashMap<>();
        sOptionMap.put("titansVersion", "13.0.1");
    }

    public static void onLoadUrl(Context context, String url) {
        Object[] os = {context, url};
        ChangeQuickRedirect changeQuickRedirect = FFPUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "c041a7683a496f54888f85bb5a85b60e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "c041a7683a496f54888f85bb5a85b60e");
            return;
        }
        // Contexts that are not an Activity, such as an application context, are dropped without
        // any call.
        if (context instanceof Activity) {
            onLoadUrl((Activity) context, url);
        }
    }

    public static void onLoadUrl(Activity activity, String url) {
        Object[] os = {activity, url};
        ChangeQuickRedirect changeQuickRedirect = FFPUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "613237f505d59097691339d842dcfb40",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "613237f505d59097691339d842dcfb40");
            return;
        }
        // A finished or destroyed activity, or a null or empty url, skips the plugin.
        if (AppUtils.isActivityAlive(activity) && !TextUtils.isEmpty(url)) {
            if (sKNBBlankPlugin!= null) {
                sKNBBlankPlugin.onLoadUrl(activity, url, sOptionMap);
            }
        }
    }
}
