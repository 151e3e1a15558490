/*
 * Splits a URI's encoded query into name/value pairs and passes each decoded pair to a callback.
 * parseQueryIntoBundle connects that callback to putStringIfAbsent, so the first value for each
 * name is the one kept in a Bundle. Alongside that, getSchemeType labels a URL by its prefix and
 * getPathSegment strips the slashes from a URL's path. Every method first offers its call to
 * PatchProxy through the shared changeQuickRedirect.
 */
package com.meituan.android.neohybrid.protocol.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UriUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called once for each query segment whose name is not empty, with the name and value already
     * decoded.
     */
    public interface QueryParamCallback {
        void onParam(String name, String value);
    }

    public static void parseQuery(Uri uri, QueryParamCallback callback) {
        Object[] args = {uri, callback};
        ChangeQuickRedirect redirect = UriUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 16521674)) {
            PatchProxy.accessDispatch(args, null, redirect, 16521674);
            return;
        }
        // Opaque URIs are skipped, as are null inputs.
        if (uri == null || uri.isOpaque() || callback == null) return;
        // Splitting the encoded form means escaped '&' or '=' inside a value don't split it; each
        // piece is decoded only after it is cut out.
        final String query = uri.getEncodedQuery();
        if (TextUtils.isEmpty(query)) return;

        final int length = query.length();
        int start = 0;
        // Each pass handles the segment from start up to end, the next '&' or the end of the
        // query.
        do {
            int next = query.indexOf('&', start);
            final int end;
            if (next != -1) {
                end = next;
            } else {
                end = length;
            }

            // An '=' found past end belongs to a later segment, so it counts as absent: in
            // "a&b=1", "a" gets the value "".
            int separator = query.indexOf('=', start);
            if (separator > end || separator == -1) {
                separator = end;
            }
            // Segments with an empty name, such as from "&&" or "=v", are skipped.
            if (separator > start) {
                String name = query.substring(start, separator);
                String value;

                if (separator == end) {
                    value = "";
                } else {
                    value = query.substring(separator + 1, end);
                }
                //url参数自身带有Query时，取其后的全部内容作为url的值
                if ("url".equalsIgnoreCase(name) && value.contains("?")) {
                    value = query.substring(separator + 1);
                }
                callback.onParam(Uri.decode(name), Uri.decode(value));
            }
            // A trailing '&' sets start to length, and the next pass finds an empty name and ends
            // here.
            if (next == -1) {
                break;
            }
            start = next + 1;
        } while (true);
    }

    public static String getSchemeType(String url) {
        Object[] args = {url};
        ChangeQuickRedirect redirect = UriUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4864207)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 4864207);
        }
        if (TextUtils.isEmpty(url)) {
            return "unknown";
        }
        return url.startsWith("recce://") ? "recce" : "webview";
    }

    public static String getPathSegment(String url) {
        Object[] args = {url};
        ChangeQuickRedirect redirect = UriUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6376055)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 6376055);
        }
        if (TextUtils.isEmpty(url)) return "";
        final Uri uri = Uri.parse(url);
        if (uri == null) return "";
        final String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Every slash is removed, so a path of "/a/b" becomes "ab".
        return path.replace("/", "");
    }

    public static void putStringIfAbsent(Bundle bundle, boolean ignoreNullValue, String key, String value) {
        Object[] args = {bundle, new Byte(ignoreNullValue ? (byte) 1 : (byte) 0), key, value};
        ChangeQuickRedirect redirect = UriUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11244972)) {
            PatchProxy.accessDispatch(args, null, redirect, 11244972);
            return;
        }
        // An existing key is left untouched, and with ignoreNullValue a value of "null" in any
        // letter case is not stored.
        if (!bundle.containsKey(key)) {
            if (!ignoreNullValue || !"null".equalsIgnoreCase(value)) {
                bundle.putString(key, value);
            }
        }
    }

    public static void parseQueryIntoBundle(Uri uri, Bundle outBundle, boolean ignoreNullValue) {
        Object[] args = {uri, outBundle, new Byte(ignoreNullValue ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = UriUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6495228)) {
            PatchProxy.accessDispatch(args, null, redirect, 6495228);
            return;
        }
        if (uri == null || outBundle == null) return;
        // Because putStringIfAbsent keeps existing keys, "?k=1&k=2" stores "1", and keys already
        // in outBundle are not overwritten.
        parseQuery(uri, (name, value) -> putStringIfAbsent(outBundle, ignoreNullValue, name, value));
    }
}
