package com.meituan.msc.modules.router;

import android.net.Uri;

import com.meituan.android.qcsc.business.router.RouterConstants2;

/**
 * The container's entry link and its routing switch.
 */
public class EntryUris {

    /**
     * The link that opens the container: the one the app's own pages open it by; the app and page
     * go in its query.
     */
    public static Uri getEntryUri() {
        return Uri.parse(RouterConstants2.QCSC_MSC_URL);
    }

    /**
     * Whether web links may be routed to mini program pages: off, no config turns it on.
     */
    public static boolean isH5RouteEnabled() {
        return false;
    }
}
