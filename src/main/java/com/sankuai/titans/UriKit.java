package com.sankuai.titans;

import android.net.Uri;

/**
 * Helpers on the web container's page addresses.
 */
public class UriKit {

    /**
     * The address without its query and fragment (scheme, host, port and path); "" for none.
     */
    public static String basicURLString(Uri uri) {
        if (uri == null) {
            return "";
        }
        return uri.buildUpon().clearQuery().fragment(null).build().toString();
    }
}
