/*
 * Splits a URI's raw query on '&' and '=', decodes each key and value, and hands each pair to a
 * ParamCallback. The map-filling variants supply a callback that stores only keys not yet present,
 * optionally dropping values spelled "null". parseQueryParams is the filtering form, so duplicate
 * keys keep their first value and "null" text is skipped.
 */
package com.meituan.android.neohybrid.util;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * URI参数工具类
 */
public class UriParamUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String VALUE_TRUE = "1";

    public static final String VALUE_FALSE = "0";

    /**
     * 回调接口
     */
    public interface ParamCallback {
        void onParam(String key, String value);
    }


    public static void putParamIfAbsent(Map<String, String> map, boolean ignoreNullText, String key, String value) {
        if (PatchProxy.isSupport(new Object[]{map, new Byte(ignoreNullText ? (byte) 1 : (byte) 0), key, value}, null, changeQuickRedirect, 1150278)) {
            PatchProxy.accessDispatch(new Object[]{map, new Byte(ignoreNullText ? (byte) 1 : (byte) 0), key, value}, null, changeQuickRedirect, 1150278);
            return;
        }
        // The first occurrence wins and later duplicates never overwrite it; the "null" check
        // ignores case, so "NULL" is also dropped when ignoreNullText is true.
        if (!map.containsKey(key)) {
            if (!ignoreNullText || !"null".equalsIgnoreCase(value)) {
                map.put(key, value);
            }
        }
    }

    public static void parseQueryParams(Uri uri, final Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{uri, params}, null, changeQuickRedirect, 3281627)) {
            PatchProxy.accessDispatch(new Object[]{uri, params}, null, changeQuickRedirect, 3281627);
            return;
        }
        parseQueryParamsFiltered(uri, params, true);
    }

    public static void parseQueryParamsFiltered(Uri uri, final Map<String, String> params, final boolean ignoreNullText) {
        if (PatchProxy.isSupport(new Object[]{uri, params, new Byte(ignoreNullText ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 2747317)) {
            PatchProxy.accessDispatch(new Object[]{uri, params, new Byte(ignoreNullText ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 2747317);
            return;
        }
        if (uri != null && params != null) {
            UriParamUtils.parseQuery(uri, (key, value) -> UriParamUtils.putParamIfAbsent(params, ignoreNullText, key, value));
        }
    }

    public static void parseQuery(Uri uri, ParamCallback paramCallback) {
        if (PatchProxy.isSupport(new Object[]{uri, paramCallback}, null, changeQuickRedirect, 3533728)) {
            PatchProxy.accessDispatch(new Object[]{uri, paramCallback}, null, changeQuickRedirect, 3533728);
            return;
        }
        // Opaque URIs are skipped entirely, as are null callbacks.
        if (uri != null && !uri.isOpaque() && paramCallback != null) {
            final String encodedQuery = uri.getEncodedQuery();
            if (TextUtils.isEmpty(encodedQuery)) {
                return;
            }

            int start = 0;
            int queryLength = encodedQuery.length();
            do {
                // Each pass handles the segment from start up to the next '&', or to the end of
                // the query.
                int next = encodedQuery.indexOf('&', start);
                int end = next;
                if (end == -1) {
                    end = queryLength;
                }
                // An '=' found past this segment belongs to a later pair, so the segment becomes a
                // key with an empty value; for example, in "a&b=2" the segment "a" gives key "a"
                // and value "".
                int seperator = encodedQuery.indexOf('=', start);
                if (seperator > end || seperator == -1) {
                    seperator = end;
                }
                // Segments with an empty key, such as those produced by "&&" or "=x", are skipped.
                if (seperator > start) {
                    String key = encodedQuery.substring(start, seperator);
                    String value = seperator == end ? "" : encodedQuery.substring(seperator + 1, end);
                    // url 参数自带查询串时，取到整个查询串末尾
                    if ("url".equalsIgnoreCase(key) && value.contains("?")) {
                        value = encodedQuery.substring(seperator + 1);
                    }
                    paramCallback.onParam(Uri.decode(key), Uri.decode(value));
                }
                if (next == -1) {
                    break;
                }
                // Steps past the '&'. A trailing '&' sets start to the query length, which yields
                // an empty segment that is skipped before the loop ends.
                start = next + 1;
            } while (true);
        }
    }
}
