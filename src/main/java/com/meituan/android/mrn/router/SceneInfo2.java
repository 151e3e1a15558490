package com.meituan.android.mrn.router;

import android.net.Uri;

/**
 * The page a container opens, as its url names it.
 */
public class SceneInfo2 {

    public final Uri uri;

    public SceneInfo2(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /** The debug server the page's url names (its mrn_debug_host parameter), null when none. */
    public String getDebugHost() {
        return getParam("mrn_debug_host");
    }

    /** The page's business, entry and component (its url's mrn_biz, mrn_entry, mrn_component), null when none. */
    public String getBiz() {
        return getParam("mrn_biz");
    }

    public String getEntry() {
        return getParam("mrn_entry");
    }

    public String getComponent() {
        return getParam("mrn_component");
    }

    private String getParam(String key) {
        return uri == null || uri.isOpaque() ? null : uri.getQueryParameter(key);
    }
}
