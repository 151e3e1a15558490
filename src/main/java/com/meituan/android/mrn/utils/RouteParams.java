/*
 * Reads typed route parameters for a page, preferring the query string of a route Uri and falling
 * back to a Bundle, and builds string keys that name a route's biz, entry and component. The
 * Intent, Activity and Fragment helpers only unwrap their holder into a Bundle/Uri pair and hand
 * it to the three Bundle/Uri getters, so the lookup order is decided in one place. The key
 * builders chain upward: the component key is the safe biz-entry key plus the mrn_component
 * parameter. Each public method first offers its arguments to PatchProxy and returns the patched
 * result when a patch handles the call.
 */
package com.meituan.android.mrn.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

/**
 * 通用路由参数DSL
 */
public class RouteParams {

    /**
     * Bundle key under which a Fragment's arguments may carry the route Uri;
     * getFragmentBooleanParam reads it so that query values take priority over plain argument
     * booleans.
     */
    public static final String MRN_ARG_KEY = "mrn_arg";
    // Robust 热修复入口
    public static ChangeQuickRedirect changeQuickRedirect;

    //append queryParam
    public static String appendQueryParam(String url, String key, Object value) {
        // Arguments are boxed in declaration order for the patch dispatcher; when isSupport
        // reports a patch, its result replaces the whole body below, and the same guard opens
        // every method in this class.
        Object[] patchArgs = {url, key, value};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 16552380)) {
            return (String) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 16552380);
        }
        // A blank url, blank key, null value or value whose text is empty returns url unchanged,
        // so callers can chain appends with optional values.
        if (TextUtils.isEmpty(url)
                || TextUtils.isEmpty(key)
                || value == null
                || TextUtils.isEmpty(value.toString())) {
            return url;
        }
        // The separator depends on whether a query already exists: appending k=v to a/b gives
        // a/b?k=v, and to a/b?x=1 gives a/b?x=1&k=v; key and value text are joined as given,
        // without URL encoding.
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + key + "=" + value.toString();
    }

    // bundle / uri params
    public static String getStringParam(Bundle bundle, Uri uri, String key) {
        Object[] patchArgs = {bundle, uri, key};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 13141496)) {
            return (String) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 13141496);
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // A non-null Uri decides alone: the Bundle is not consulted then, even when the query
        // lacks the key, and the result is null in that case.
        if (uri != null) {
            return uri.getQueryParameter(key);
        }
        if (bundle == null) {
            return null;
        }
        return bundle.getString(key);
    }

    public static boolean getBooleanParam(Bundle bundle, Uri uri, String key, boolean defaultValue) {
        Object[] patchArgs = {bundle, uri, key, Byte.valueOf((byte) (defaultValue ? 1 : 0))};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 15988012)) {
            return (Boolean) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 15988012);
        }
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        if (uri != null) {
            // Uri.getBooleanQueryParameter returns defaultValue when the key is absent, false when
            // the value is "false" or "0" (ignoring case), and true for any other value.
            return uri.getBooleanQueryParameter(key, defaultValue);
        }
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getBoolean(key, defaultValue);
    }

    public static int getIntParam(Bundle bundle, Uri uri, String key, int defaultValue) {
        Object[] patchArgs = {bundle, uri, key, Integer.valueOf(defaultValue)};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 1525154)) {
            return (Integer) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 1525154);
        }
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        // Unlike the string and boolean getters, a Uri does not end the lookup here: a missing
        // parameter (parseInt of null) or non-numeric text such as "12a" throws
        // NumberFormatException, which is printed, and the lookup then falls through to the
        // Bundle.
        if (uri != null) {
            String num = uri.getQueryParameter(key);
            try {
                return Integer.parseInt(num);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (bundle == null) {
            return defaultValue;
        }
        // Bundle.getInt returns defaultValue when the key is absent or holds a value that is not
        // an int.
        return bundle.getInt(key, defaultValue);
    }

    // intent / activity params
    public static String getIntentStringParam(Intent intent, String key) {
        Object[] patchArgs = {intent, key};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 9654086)) {
            return (String) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 9654086);
        }
        if (intent == null) {
            return null;
        }
        // Intent extras serve as the Bundle and the Intent data as the Uri, so a data Uri shadows
        // the extras entirely for this lookup.
        return getStringParam(intent.getExtras(), intent.getData(), key);
    }

    public static boolean getIntentBooleanParam(Intent intent, String key, boolean defaultValue) {
        Object[] patchArgs = {intent, key, Byte.valueOf((byte) (defaultValue ? 1 : 0))};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 7722792)) {
            return (Boolean) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 7722792);
        }
        if (intent == null) {
            return defaultValue;
        }
        return getBooleanParam(intent.getExtras(), intent.getData(), key, defaultValue);
    }

    public static int getIntentIntParam(Intent intent, String key, int defaultValue) {
        Object[] patchArgs = {intent, key, Integer.valueOf(defaultValue)};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 808590)) {
            return (Integer) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 808590);
        }
        if (intent == null) {
            return defaultValue;
        }
        return getIntParam(intent.getExtras(), intent.getData(), key, defaultValue);
    }

    public static boolean getActivityBooleanParam(Activity activity, String key, boolean defaultValue) {
        Object[] patchArgs = {activity, key, Byte.valueOf((byte) (defaultValue ? 1 : 0))};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 16225362)) {
            return (Boolean) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 16225362);
        }
        // A null Activity and a missing launching Intent both yield defaultValue without entering
        // the Intent helpers.
        if (activity == null || activity.getIntent() == null) {
            return defaultValue;
        }
        return getIntentBooleanParam(activity.getIntent(), key, defaultValue);
    }

    // component params
    public static boolean getFragmentBooleanParam(Fragment fragment, String key, boolean defaultValue) {
        Object[] patchArgs = {fragment, key, Byte.valueOf((byte) (defaultValue ? 1 : 0))};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 3131881)) {
            return (Boolean) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 3131881);
        }
        if (fragment == null || fragment.getArguments() == null) {
            return defaultValue;
        }
        // The Uri stored under MRN_ARG_KEY, when present, is searched and the arguments Bundle is
        // ignored; when the key is absent getParcelable returns null and the arguments Bundle
        // itself is read.
        return getBooleanParam(
                fragment.getArguments(),
                fragment.getArguments().getParcelable(MRN_ARG_KEY),
                key,
                defaultValue);
    }

    /**
     * 获取 biz_entry 的路由 key
     *
     * @param uri 路由 uri
     */
    public static String getBizEntryKey(Uri uri) {
        Object[] patchArgs = {uri};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 3506055)) {
            return (String) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 3506055);
        }
        if (uri == null) {
            return null;
        }
        // Missing parameters are formatted as the text null, e.g. mrn_biz=foo alone yields
        // rn_foo_null, while mrn_biz=foo&mrn_entry=bar yields rn_foo_bar; getSafeBizEntryKey
        // returns null for the incomplete case instead.
        String bundleName = getStringParam(null, uri, "mrn_biz");
        String entryName = getStringParam(null, uri, "mrn_entry");
        return String.format(Locale.ENGLISH, "%s_%s_%s", "rn", bundleName, entryName);
    }

    public static String getSafeBizEntryKey(Uri uri) {
        Object[] patchArgs = {uri};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 5757422)) {
            return (String) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 5757422);
        }
        if (uri == null) {
            return null;
        }
        try {
            String bundleName = getStringParam(null, uri, "mrn_biz");
            String entryName = getStringParam(null, uri, "mrn_entry");
            // Both parts must be non-empty, so the result is either a complete key or null; any
            // exception thrown while reading the Uri also maps to null.
            if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(entryName)) {
                return null;
            }

            return String.format(Locale.ENGLISH, "%s_%s_%s", "rn", bundleName, entryName);
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * 获取 component 的路由 key
     *
     * @param uri 路由 uri
     */
    public static String getComponentKey(Uri uri) {
        Object[] patchArgs = {uri};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 12456122)) {
            return (String) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 12456122);
        }
        if (uri == null) {
            return null;
        }
        try {
            // Building on the safe key means a missing biz, entry or component each gives null;
            // e.g. rn_foo_bar plus mrn_component=baz gives rn_foo_bar_baz.
            String bizEntryKey = getSafeBizEntryKey(uri);
            String componentName = getStringParam(null, uri, "mrn_component");

            if (TextUtils.isEmpty(bizEntryKey) || TextUtils.isEmpty(componentName)) {
                return null;
            }
            return String.format(Locale.ENGLISH, "%s_%s", bizEntryKey, componentName);
        } catch (Throwable throwable) {
        }
        return null;
    }
}
