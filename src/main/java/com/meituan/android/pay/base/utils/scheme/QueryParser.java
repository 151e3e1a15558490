package com.meituan.android.pay.base.utils.scheme;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.pay.base.utils.function.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Parses the query.
 */
public final class QueryParser {

    /**
     * Parses query and makes a dictionary of it, with keys and values URI-decoded.
     *
     * @param query the query string to be parsed
     * @return parsed query
     */
    public static Map<String, String> parseDecodedQuery(String query) {
        Map<String, String> params = parseQuery(query);
        // An empty input map is returned as is, not copied.
        if (CollectionUtils.isEmptyMap(params)) {
            return params;
        }
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Two raw keys that decode to the same text collapse into one entry, and which value
            // wins depends on HashMap iteration order.
            result.put(Uri.decode(entry.getKey()), Uri.decode(entry.getValue()));
        }
        return result;
    }

    /**
     * Splits the query into raw key/value pairs; pairs with an empty key are skipped.
     *
     * @param query The query string to be parsed
     * @return Map of query
     */
    public static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(query)) {
            return params;
        }

        int pos = 0;
        final int length = query.length();
        do {
            int next = query.indexOf('&', pos);
            if (next == -1) {
                next = length;
            }

            // An '=' found after the next '&' belongs to a later pair, so it is treated as absent
            // and the whole segment becomes the key.
            int p = query.indexOf('=', pos);
            if (p > next || p == -1) {
                p = next;
            }
            // Segments with an empty key, such as "=v" or the empty piece in "a&&b", are skipped.
            if (p > pos) {
                String key = query.substring(pos, p);
                final String value;
                // A key with no '=' maps to an empty string, so "flag" gives {flag=""}.
                if (p == next) {
                    value = "";
                } else {
                    value = query.substring(p + 1, next);
                }
                // A repeated key keeps the last value: "a=1&a=2" gives {a=2}.
                params.put(key, value);
            }
            // A trailing '&' ends the loop, because pos then equals length.
            pos = next + 1;
        } while (pos < length);
        return params;
    }
}
