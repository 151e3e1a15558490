/*
 * Resolves a ROM version string and caches it in a volatile static field. getRomVersion lowercases
 * Build.MANUFACTURER and, for the one recognised manufacturer, reads the incremental build system
 * property by reflection. When isValidVersion rejects that value, it falls back to a version
 * parsed out of Build.FINGERPRINT. For any other manufacturer nothing is looked up and the empty
 * string is returned.
 */
package com.meituan.android.common.metricx.utils;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取rom的版本号
 * 不同手机厂商的rom版本获取的属性名不同
 * e.g. 小米的属性名为 ro.build.version.incremental
 */
public class RomUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String UNKNOWN_VALUE = "unknown";
    public static final String PROP_VERSION_INCREMENTAL = "ro.build.version.incremental";

    public static final String MANUFACTURER_XIAOMI = "xiaomi";

    // 缓存rom版本，后续直接从内存中获取
    public static volatile String cachedRomVersion = "";

    public static String getRomVersion() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11361679)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11361679);
        }
        // Empty means not yet resolved. The fallback's "unknown" is non-empty, so once stored it
        // is returned on every later call without retrying, while unrecognised manufacturers leave
        // the field empty and rerun the switch each call.
        if (!TextUtils.isEmpty(cachedRomVersion)) {
            return cachedRomVersion;
        }
        String manufacturerName = Build.MANUFACTURER.toLowerCase();
        switch (manufacturerName) {
            case MANUFACTURER_XIAOMI:
                cachedRomVersion = getSystemProperty(PROP_VERSION_INCREMENTAL);
                // An empty or "unknown" property value triggers the fingerprint parse instead.
                if (!isValidVersion(cachedRomVersion)) {
                    cachedRomVersion = getVersionFromFingerprint(MANUFACTURER_XIAOMI);
                }
                break;
            default:
                break;
        }
        return cachedRomVersion;
    }

    public static String getVersionFromFingerprint(String manufacturerName) {
        if (PatchProxy.isSupport(new Object[]{manufacturerName}, null, changeQuickRedirect, 16063913)) {
            return (String) PatchProxy.accessDispatch(new Object[]{manufacturerName}, null, changeQuickRedirect, 16063913);
        }

        switch (manufacturerName) {
            case MANUFACTURER_XIAOMI:
                String fingerprint = Build.FINGERPRINT;
                // Matches "V", four runs of digits each followed by one arbitrary character,
                // uppercase letters, then a colon.
                Pattern pattern = Pattern.compile("V(\\d+.){4}[A-Z]+:");
                Matcher m = pattern.matcher(fingerprint);
                if (m.find()) {
                    // Drops the trailing colon: a fingerprint containing "V1.2.3.4.ABC:" yields
                    // "V1.2.3.4.ABC". With no match, control falls through into default and
                    // returns UNKNOWN_VALUE.
                    return fingerprint.substring(m.start(), m.end() - 1);
                }
            default:
                break;
        }
        return UNKNOWN_VALUE;
    }

    public static String getSystemProperty(String key) {
        String value = "";
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 12210394)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 12210394);
        }
        try {
            // Calls the hidden static SystemProperties.get(key, def) by reflection with "" as the
            // default. The receiver passed to invoke is ignored for a static method, and any
            // failure is swallowed, so the result is then "".
            Class clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", new Class[]{String.class, String.class});
            value = (String) get.invoke(clz, new Object[]{key, ""});
        } catch (Throwable th) {
        }
        return value;
    }

    public static boolean isValidVersion(String version) {
        if (PatchProxy.isSupport(new Object[]{version}, null, changeQuickRedirect, 8015989)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{version}, null, changeQuickRedirect, 8015989)).booleanValue();
        } else if (TextUtils.isEmpty(version) || TextUtils.equals(version, UNKNOWN_VALUE)) {
            return false;
        } else {
            return true;
        }
    }
}
