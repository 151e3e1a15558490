/*
 * Turns a string map into a query string of key=value pairs joined by '&'. Each value is
 * URL-encoded in the chosen charset, which defaults to ISO-8859-1. buildQuery does the work.
 * toString wraps it and falls back to an empty string on any exception, while getInputStream
 * overrides the AppInfo method to return the query bytes in the same charset. Constructors take
 * either a map or alternating key/value strings.
 */
package com.dianping.nvnetwork.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;

public class QueryString extends AppInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String DEFAULT_CHARSET = "ISO-8859-1";
    public static final String FALLBACK_CHARSET = "ISO-8859-1";

    public HashMap<String, String> params;

    public String charset;

    public QueryString(HashMap<String, String> params) {
        // The delegated constructor has already stored the map and the default charset before this
        // redirect check runs.
        this(params, DEFAULT_CHARSET);
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 14349379)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 14349379);
            return;
        }
    }

    /**
     * Takes alternating key/value pairs; a trailing unpaired key is ignored.
     */
    public QueryString(String... params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 9777670)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 9777670);
            return;
        }
        // A repeated key keeps its last value: "a","1","a","2" gives a=2.
        HashMap<String, String> paramMap = new HashMap<>(params.length / 2);
        for (int i = 0; i < params.length / 2; i++) {
            paramMap.put(params[2 * i], params[2 * i + 1]);
        }
        this.params = paramMap;
        this.charset = DEFAULT_CHARSET;
    }

    /**
     * Construct an HTTP Entity from supplied name/value pairs
     */
    public QueryString(HashMap<String, String> params, String charset) {
        if (PatchProxy.isSupport(new Object[]{params, charset}, this, changeQuickRedirect, 7612810)) {
            PatchProxy.accessDispatch(new Object[]{params, charset}, this, changeQuickRedirect, 7612810);
            return;
        }
        // The map is kept by reference, so later changes by the caller show up in the next query;
        // a null map makes buildQuery throw NullPointerException.
        this.params = params;
        this.charset = charset;
    }

    public String getCharset() {
        return charset;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3461076)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3461076);
        }
        try {
            return buildQuery();
        } catch (Exception e) {
            // This also hides an unknown charset name or a null map, returning "" instead.
            return "";
        }
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4807574)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4807574);
        }
        // An unknown charset raises UnsupportedEncodingException from buildQuery or getBytes,
        // which is an IOException and so reaches the caller directly.
        try {
            String query = buildQuery();
            byte[] outBuffer = query.getBytes(charset);
            return new ByteArrayInputStream(outBuffer);
        } catch (UnsupportedCharsetException e) {
            throw new IOException(e.getMessage());
        }
    }

    public final String buildQuery() throws UnsupportedEncodingException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16357637)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16357637);
        }
        StringBuilder sb = new StringBuilder();
        // Pairs come out in HashMap iteration order, not the order they were added.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys go in unencoded; only values pass through URLEncoder, so {q="a b"} becomes
            // q=a+b, and a null value leaves just "k=".
            sb.append(entry.getKey());
            sb.append('=');
            if (entry.getValue() != null) {
                sb.append(URLEncoder.encode(entry.getValue(), charset));
            }
        }
        return sb.toString();
    }
}
