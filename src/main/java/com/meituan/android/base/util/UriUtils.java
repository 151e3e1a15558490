/*
 * Starts every uri from the fixed scheme and host; Builder then adds a path and query parameters
 * and can wrap the result in a VIEW intent.
 */
package com.meituan.android.base.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Builds the app's own page uris (imeituan://www.meituan.com/&lt;path&gt;) and intents for them.
 */
public class UriUtils {
    public static final String URI_SCHEME = "imeituan";
    public static final String URI_HOST = "www.meituan.com";

    public static Uri.Builder uriBuilder() {
        return new Uri.Builder().scheme(URI_SCHEME).authority(URI_HOST);
    }

    public static class Builder {
        public final Uri.Builder uriBuilder;

        public Builder(String path) {
            // appendEncodedPath takes the path as already encoded, so slashes split it into
            // segments and nothing in it is escaped.
            uriBuilder = uriBuilder().appendEncodedPath(path);
        }

        public Builder appendParam(String key, Object value) {
            // String.valueOf turns a null value into "null".
            uriBuilder.appendQueryParameter(key, String.valueOf(value));
            return this;
        }

        public Uri toUri() {
            return uriBuilder.build();
        }

        public Intent toIntent() {
            Intent intent = new Intent(Intent.ACTION_VIEW, toUri());
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            return intent;
        }
    }
}
