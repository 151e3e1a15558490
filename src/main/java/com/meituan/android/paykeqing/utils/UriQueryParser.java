/*
 * Splits a hierarchical URI's raw query into name/value pairs and reports each pair, decoded, to a
 * QueryCallback; collectQuery and collectQueryFiltered connect that callback to a map through
 * ParamPutter, which stores pairs with putIfAbsent. Parsing works on the encoded query, so
 * percent-escaped '&' and '=' do not split fields, and each piece is decoded afterwards. A url
 * parameter whose value holds '?' takes in the rest of the query.
 */
package com.meituan.android.paykeqing.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * URI 解析类
 */

public final class UriQueryParser {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String NULL_LITERAL = "null";

    public interface QueryCallback {
        void onParam(String name, String value);
    }

    public static void parseQuery(Uri uri, QueryCallback callback) {
        Object[] objArr = {uri, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15069589)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15069589);
        } else if (uri != null && !uri.isOpaque() && callback != null) {
            String encodedQuery = uri.getEncodedQuery();
            if (!TextUtils.isEmpty(encodedQuery)) {
                int length = encodedQuery.length();
                int i = 0;
                // Each round handles the field from i to the next '&' or the end; an '=' counts
                // only if it falls inside that field, otherwise the whole field is a name with an
                // empty value. Example: "a=1&b&=x" reports (a, 1) and (b, ""), and "=x" is skipped
                // because its name is empty.
                do {
                    int indexOf = encodedQuery.indexOf('&', i);
                    int i2 = indexOf != -1 ? indexOf : length;
                    int indexOf2 = encodedQuery.indexOf('=', i);
                    if (indexOf2 > i2 || indexOf2 == -1) {
                        indexOf2 = i2;
                    }
                    if (indexOf2 > i) {
                        String substring = encodedQuery.substring(i, indexOf2);
                        String substring2 = indexOf2 == i2 ? "" : encodedQuery.substring(indexOf2 + 1, i2);
                        if ("url".equalsIgnoreCase(substring) && substring2.contains("?")) {
                            substring2 = encodedQuery.substring(indexOf2 + 1);
                        }
                        callback.onParam(Uri.decode(substring), Uri.decode(substring2));
                    }
                    // Stops after the last field; without this check, an indexOf of -1 would reset
                    // i to 0 and rescan from the start.
                    if (indexOf == -1) {
                        return;
                    }
                    i = indexOf + 1;
                } while (i <= length);
            }
        }
    }

    public static void putIfAbsent(Map map, boolean skipNullLiteral, String key, String value) {
        Object[] objArr = {map, new Byte(skipNullLiteral ? (byte) 1 : 0), key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13377939)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13377939);
        } else if (!map.containsKey(key) && (!skipNullLiteral || !NULL_LITERAL.equalsIgnoreCase(value))) {
            map.put(key, value);
        }
    }

    public static void collectQuery(Uri uri, Map<String, String> map) {
        Object[] objArr = {uri, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11233379)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11233379);
        } else {
            // Defaults to skipping values that are the "null" literal.
            collectQueryFiltered(uri, map, true);
        }
    }

    public static void collectQueryFiltered(Uri uri, Map<String, String> map, boolean z) {
        Object[] objArr = {uri, map, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 397148)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 397148);
        } else if (uri != null && map != null) {
            parseQuery(uri, ParamPutter.create(map, z));
        }
    }

}
