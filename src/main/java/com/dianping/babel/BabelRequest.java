/*
 * Carries the parts of one HTTP request: URL, method, headers, timeout, body stream and cache
 * policy. These are public mutable fields, and url() meets the dataservice Request contract.
 * Headers may start as null; the add methods create the map on first use and then write into it.
 */
package com.dianping.babel;

import com.dianping.babel.cache.CacheControl;
import com.dianping.dataservice.Request;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;
import java.util.HashMap;

public class BabelRequest implements Request {
    public static ChangeQuickRedirect changeQuickRedirect;
    // http methods.
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_PUT = "PUT";
    public static final String METHOD_DELETE = "DELETE";
    public static final String METHOD_HEAD = "HEAD";
    public String url;
    public String method;
    public HashMap<String, String> headers;
    public long timeoutMillis;
    public InputStream body;
    public CacheControl cacheControl;

    /**
     * Stores each argument as given. The headers map is kept by reference, so addHeader and
     * addHeaders later change the caller's own map, and changes the caller makes to it show up
     * here.
     */
    public BabelRequest(String url, String method, HashMap<String, String> headers, long timeoutMillis, InputStream body, CacheControl cacheControl) {
        Object[] objArr = {url, method, headers, new Long(timeoutMillis), body, cacheControl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // As in the other guarded methods of this package, a registered patch redirect takes over
        // the call and the assignments below are skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15530716)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15530716);
            return;
        }
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.timeoutMillis = timeoutMillis;
        this.body = body;
        this.cacheControl = cacheControl;
    }

    /**
     * Add one header to the list of headers.
     *
     * @param name  The name of header.
     * @param value The value of header.
     */
    public void addHeader(String name, String value) {
        Object[] objArr = {name, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11217556)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11217556);
            return;
        }
        // A request built with null headers gets a fresh map here; otherwise the map passed to the
        // constructor is changed in place.
        if (headers == null) {
            headers = new HashMap<>();
        }
        // A header with the same name is replaced, since a HashMap keeps one value per key.
        headers.put(name, value);
    }

    /**
     * Append the extra headers to the list of headers.
     *
     * @param allHeaders The extra headers.
     */
    public void addHeaders(HashMap<String, String> allHeaders) {
        Object[] objArr = {allHeaders};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1365611)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1365611);
            return;
        }
        if (headers == null) {
            headers = new HashMap<>();
        }
        // Entries in allHeaders overwrite headers with the same name; a null allHeaders makes
        // putAll throw NullPointerException.
        headers.putAll(allHeaders);
    }

    public CacheControl getCacheControl() {
        return cacheControl;
    }

    @Override
    public String url() {
        return url;
    }
}
