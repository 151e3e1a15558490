/*
 * Static helpers that pull parts out of Android Uri objects or URL strings: scheme with authority,
 * path, query parameters, and a base URL without its query. Each method first offers the call to
 * the redirect, then guards null or empty input and catches parse errors, returning a fallback
 * value instead of throwing. getBaseUrl tries stripQuery first for relative paths and parses the
 * string only when that yields nothing.
 */
package com.meituan.android.paykeqing.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * URI 解析类
 */

public class UriUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String EMPTY = "";

    public static String getSchemeAndAuthority(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9412388)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9412388);
        } else if (uri == null) {
            return "";
        } else {
            try {
                String scheme = uri.getScheme();
                StringBuilder sb = new StringBuilder(!TextUtils.isEmpty(scheme) ? scheme + "://" : "");
                String authority = uri.getAuthority();
                if (TextUtils.isEmpty(authority)) {
                    authority = "";
                }
                sb.append(authority);
                return sb.toString();
            } catch (Exception unused) {
                return "";
            }
        }
    }

    public static String parsePath(String str) {
        String path;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect2, 12743138)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect2, 12743138);
        } else if (TextUtils.isEmpty(str)) {
            // The input comes back unchanged, so null stays null and "" stays "".
            return str;
        } else {
            try {
                // Opaque URIs such as "mailto:x" have no path, so this can yield null.
                path = Uri.parse(str).getPath();
            } catch (Exception unused) {
                // An unparseable string falls back to the raw input.
                path = str;
            }
            return path;
        }
    }

    public static String getPathOrDefault(String str, String str2) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str, str2}, null, changeQuickRedirect2, 11973216)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, str2}, null, changeQuickRedirect2, 11973216);
        } else if (TextUtils.isEmpty(str)) {
            return str2;
        } else {
            try {
                // The default is used only for empty input or an exception; a null path from
                // parsing is returned as null.
                return Uri.parse(str).getPath();
            } catch (Exception unused) {
                return str2;
            }
        }
    }

    public static Map<String, String> getQueryParams(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12209657)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12209657);
        } else if (uri == null) {
            return Collections.emptyMap();
        } else {
            try {
                HashMap<String, String> hashMap = new HashMap<>();
                // Any exception during collection discards partial results; callers then get the
                // immutable empty map instead of a mutable HashMap.
                UriQueryParser.collectQuery(uri, hashMap);
                return hashMap;
            } catch (Exception unused) {
                return Collections.emptyMap();
            }
        }
    }

    public static String getQueryParam(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6767241)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6767241);
        } else if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            try {
                // An absent parameter yields null, not ""; opaque URIs and a null key throw, and
                // those cases become "".
                return Uri.parse(str).getQueryParameter(str2);
            } catch (Exception unused) {
                return "";
            }
        }
    }

    public static String getBaseUrl(String str) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect2, 16118618)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect2, 16118618);
        } else if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            try {
                // A relative path like "/a/b?x=1" returns "/a/b" here; absolute URLs give "" and
                // fall through to parsing.
                String stripQuery = stripQuery(str);
                if (!TextUtils.isEmpty(stripQuery)) {
                    return stripQuery;
                }
                Uri parse = Uri.parse(str);
                String scheme = parse.getScheme();
                String schemePart = TextUtils.isEmpty(scheme) ? "" : scheme + "://";
                String host = parse.getHost();
                String hostPart = TextUtils.isEmpty(host) ? "" : (parse.getPort() != -1 ? host + ":" + parse.getPort() : host);
                String path = parse.getPath();
                str = schemePart + hostPart + (!TextUtils.isEmpty(path) ? path : "");
                return str;
            } catch (Exception unused) {
                // str is reassigned only after all parsing succeeds, so a failure returns the
                // original input.
                return str;
            }
        }
    }

    public static String stripQuery(String str) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect2, 1888162)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect2, 1888162);
        } else if (!TextUtils.isEmpty(str) && str.startsWith("/")) {
            int indexOf = str.indexOf("?");
            if (indexOf < 0) {
                return str;
            }
            // Cuts at the first "?", so "/?a" becomes "/"; a fragment without a "?" is kept.
            return str.substring(0, indexOf);
        } else {
            return "";
        }
    }

}
