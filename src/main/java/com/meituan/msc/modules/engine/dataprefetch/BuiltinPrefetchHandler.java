/*
 * Resolves a fixed set of built-in placeholder keys to values taken from the app info, the page
 * URL and UUID given to the constructor, the host environment, Android build data, the clock and
 * the city controller. A resolver first asks canPrefetch whether a key is listed in BUILTIN_KEYS
 * and only then asks prefetch for the value. In this package, prefetch runs after
 * prefetchWithConfig yields null. A null result means no value, and the template resolver treats
 * it as a miss for that key.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.msc.extern.AuthTokenProvider;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchProvider;
import com.meituan.msc.modules.update.bean.AppInfoBean;

/**
 * 内置handler,负责处理内置key的填充,包括:
 * 1. 业务或行为相关字段的填充:如应用id 版本,用户id等
 * 2. 系统环境相关字段的填充,如手机os 版本,手机型号
 * 3. 宿主app相关字段的填充 等
 */
public class BuiltinPrefetchHandler extends PrefetchProvider {
    /**
     * May be null, in which case app.id and app.version resolve to null instead of throwing.
     */
    public AppInfoBean appInfo2;
    /**
     * Parsed again on every path or query lookup and never cached, so reassigning it changes later
     * results.
     */
    public String url;
    public String appUuid;

    public BuiltinPrefetchHandler(AppInfoBean appInfo, String url, String appUuid) {
        appInfo2 = appInfo;
        this.url = url;
        this.appUuid = appUuid;
    }

    public static final String APP_ID = "app.id";
    public static final String APP_VERSION = "app.version";
    public static final String APP_UUID = "app.uuid";

    public static final String PATH = "path";
    public static final String QUERY = "query";

    public static final String USER_TOKEN = "user.token";
    public static final String USER_ID = "user.id";

    public static final String OS_NAME = "os.name";
    public static final String OS_VERSION = "os.version";
    public static final String DEVICE_PRODUCT_MODEL = "device.productModel";

    public static final String UUID = "uuid";
    public static final String HOST_NAME = "host.name";
    public static final String HOST_VERSION = "host.version";

    public static final String TIMESTAMP = "timestamp";

    public static final String SELECTED_CITY_ID = "selected_city.id";
    public static final String LOCATED_CITY_ID = "located_city.id";

    /**
     * canPrefetch scans only this array, so a key handled in prefetch but absent here is never
     * reached through the resolver.
     */
    public static String[] BUILTIN_KEYS = {
            APP_ID,
            APP_VERSION,
            APP_UUID,
            PATH,
            QUERY,
            USER_TOKEN,
            USER_ID,
            OS_NAME,
            OS_VERSION,
            DEVICE_PRODUCT_MODEL,
            UUID,
            HOST_NAME,
            HOST_VERSION,
            TIMESTAMP,
            SELECTED_CITY_ID,
            LOCATED_CITY_ID
    };

    @Override
    public Object prefetch(String key) {
        // TextUtils.equals accepts null, so a null or unknown key matches no branch and ends at
        // the final return null.
        if (TextUtils.equals(key, APP_ID)) {
            return appInfo2 != null ? appInfo2.getAppId() : null;
        } else if (TextUtils.equals(key, APP_VERSION)) {
            return appInfo2 != null ? appInfo2.getVersion() : null;
        } else if (TextUtils.equals(key, APP_UUID)) {
            return appUuid;
        } else if (TextUtils.equals(key, PATH)) {
            return Uri.parse(this.url).getPath();
        } else if (TextUtils.equals(key, QUERY)) {
            return Uri.parse(this.url).getQuery();
        } else if (TextUtils.equals(key, USER_TOKEN)) {
            // A token is returned only when a user center exists and reports a login; otherwise
            // the branch falls through to null.
            AuthTokenProvider token = MSCEnvHelper.getMSCUserCenter();
            if (token != null && token.isLoggedIn()) {
                return token.getToken();
            }
        } else if (TextUtils.equals(key, USER_ID)) {
            String s = MSCEnvHelper.getEnvInfo().getUserID();
            // An empty id is turned into null so the resolver counts it as a miss and moves on to
            // the next fallback key or the default; a non-null "" would otherwise count as a hit.
            if (!TextUtils.isEmpty(s)) {
                return s;
            }
        } else if (TextUtils.equals(key, OS_NAME)) {
            return "Android";
        } else if (TextUtils.equals(key, OS_VERSION)) {
            return Build.VERSION.RELEASE;
        } else if (TextUtils.equals(key, DEVICE_PRODUCT_MODEL)) {
            return Build.MODEL;
        } else if (TextUtils.equals(key, UUID)) {
            String s = MSCEnvHelper.getEnvInfo().getUUID();
            if (!TextUtils.isEmpty(s)) {
                return s;
            }
        } else if (TextUtils.equals(key, HOST_NAME)) {
            String s = MSCEnvHelper.getEnvInfo().getAppName();
            if (!TextUtils.isEmpty(s)) {
                return s;
            }
        } else if (TextUtils.equals(key, HOST_VERSION)) {
            String s = MSCEnvHelper.getEnvInfo().getAppVersionName();
            if (!TextUtils.isEmpty(s)) {
                return s;
            }
        } else if (TextUtils.equals(key, TIMESTAMP)) {
            // A Long in milliseconds; parseTemplateToString turns it into its decimal string
            // through toString.
            return System.currentTimeMillis();
        } else if (TextUtils.equals(key, SELECTED_CITY_ID)) {
            // Returned exactly as the city controller gives them, so the value's type and nullness
            // are up to that controller.
            return MSCEnvHelper.getCityController().getCityId();
        } else if (TextUtils.equals(key, LOCATED_CITY_ID)) {
            return MSCEnvHelper.getCityController().getLocateCityId();
        }
        return null;
    }

    @Override
    public boolean canPrefetch(String key) {
        // An exact, case-sensitive linear match; a null key matches nothing and returns false.
        for (String builtin : BUILTIN_KEYS) {
            if (TextUtils.equals(key, builtin)) {
                return true;
            }
        }
        return false;
    }

}
