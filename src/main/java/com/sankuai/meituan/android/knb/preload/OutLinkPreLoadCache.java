/*
 * Holds prefetched ab responses in a static map keyed by URL so that a later page load can pick
 * each one up once. putResponse creates the map lazily and stores an entry. Lookups strip the
 * query string from the incoming URL before matching, and getResponseWithoutParams removes the
 * entry it returns. Every public method is static synchronized on the class, so a contains check
 * and the take that follows are each atomic, but not atomic as a pair.
 */
package com.sankuai.meituan.android.knb.preload;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.ab;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.ConcurrentHashMap;

public class OutLinkPreLoadCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first putResponse, so every reader checks for null first.
     */
    public static ConcurrentHashMap<String, ab> preloadResponseMap;

    /**
     * 是否有可用的缓存
     */
    public static synchronized boolean isEnable() {
        // When a patch is registered in changeQuickRedirect, the call is dispatched to it and the
        // body below is skipped; the same guard opens each method.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4dc1b768140314694b0b1c6286289e22", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4dc1b768140314694b0b1c6286289e22");
        }
        return preloadResponseMap != null && preloadResponseMap.size() > 0;
    }

    /**
     * 取出response
     */
    public static synchronized ab getResponseWithoutParams(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "892c1124d53317a18daeb0a84e2b392f", 4611686018427387904L)) {
            return (ab) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "892c1124d53317a18daeb0a84e2b392f");
        }
        if (preloadResponseMap == null || TextUtils.isEmpty(url)) {
            return null;
        }
        url = getUrlWithoutParams(url);
        if (preloadResponseMap.containsKey(url)) {
            ab response = preloadResponseMap.get(url);
            // Removing on read makes the entry single-use: a second call with the same URL returns
            // null.
            preloadResponseMap.remove(url);
            return response;
        }
        return null;
    }

    /**
     * 放入response
     */
    public synchronized static void putResponse(String url, ab response) {
        if (PatchProxy.isSupport(new Object[]{url, response}, null, changeQuickRedirect, true, "4819a0f55a976b1d68e345c8454a3e94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, response}, null, changeQuickRedirect, true, "4819a0f55a976b1d68e345c8454a3e94");
            return;
        }
        if (preloadResponseMap == null) {
            preloadResponseMap = new ConcurrentHashMap<>();
        }
        // The key is stored exactly as passed, while lookups strip the query, so a hit needs
        // callers to store the query-free form. A null url or response makes ConcurrentHashMap
        // throw NullPointerException.
        preloadResponseMap.put(url, response);
    }

    /**
     * 是否有缓存
     */
    public synchronized static boolean containsUrlIngnoreParams(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "3e4197a6e1f5ba87c6382a564ff49e8b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "3e4197a6e1f5ba87c6382a564ff49e8b");
        }
        if (preloadResponseMap == null || TextUtils.isEmpty(url)) {
            return false;
        }
        url = getUrlWithoutParams(url);
        return preloadResponseMap.containsKey(url);
    }

    private static String getUrlWithoutParams(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "2414b75ea2a7c83fc9d23bda724a8fdc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "2414b75ea2a7c83fc9d23bda724a8fdc");
        }
        try {
            URI uri = new URI(url);
            URI otherUri = new URI(uri.getScheme(), uri.getAuthority(),
                    uri.getPath(), null, uri.getFragment());
            url = otherUri.toString();
        } catch (URISyntaxException e) {
            // An unparsable URL yields an empty key instead of propagating the exception.
            url = "";
            e.printStackTrace();
        }
        return url;
    }
}
