/*
 * Checks an incoming Intent's data URI against a fixed set of router base URLs and logs the result
 * under the "router" tag. Null intents and intents without data return without logging.
 */
package com.meituan.android.qcsc.business.monitor.router;

import android.content.Intent;
import android.net.Uri;

import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.business.util.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Set;

public class RouterUrlValidator {
    /**
     * Filled once by the static block. Lookup is exact string equality, so case, scheme and
     * trailing slashes must all match.
     */
    public static final Set<String> validUrls = new HashSet<>();
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        validUrls.add("exampleapp://www.shop.example/cab/home");
        validUrls.add("exampleapp://www.shop.example/overseas/cab/home");
        validUrls.add("exampleapp://www.shop.example/cab/order");
        validUrls.add("exampleapp://www.shop.example/chat/1005");
        validUrls.add("exampleapp://www.shop.example/cab/chat");
        validUrls.add("examplecab://cab.shop.example/cab/home");
        validUrls.add("examplecab://cab.shop.example/cab/chat");
    }

    public static void checkRouterUrl(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, null, changeQuickRedirect, 14170659)) {
            PatchProxy.accessDispatch(new Object[]{intent}, null, changeQuickRedirect, 14170659);
            return;
        }
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        // The set is compared against the form UrlUtils.getUriBase returns, not against the raw
        // URI.
        String uriWithoutParam = UrlUtils.getUriBase(uri);
        // A match logs just the event; a miss logs the same event with the full URI, parameters
        // included, as extra text.
        if (validUrls.contains(uriWithoutParam)) {
            QcscLogUtil.logMessage("router", "invalid_router_url");
        } else {
            QcscLogUtil.logWithExtra("router", "invalid_router_url", "", "URL = " + uri.toString());
        }
    }
}
