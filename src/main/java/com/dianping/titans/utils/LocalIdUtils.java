package com.dianping.titans.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Local ids: the names pages get for files on the device ("knb-media://client?url=<file uri>"),
 * and the way back from an id to its file.
 */
public class LocalIdUtils {

    public static final String PREFIX = "knb-media://client";

    /** The file of localId (or of a plain file path or file uri), or null. */
    public static File getFile(String localId, String sceneToken) {
        if (TextUtils.isEmpty(localId)) {
            return null;
        }
        Uri uri = Uri.parse(localId);
        if (localId.startsWith(PREFIX)) {
            String url = uri.getQueryParameter("url");
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            uri = Uri.parse(url);
        }
        if (uri.getScheme() == null) {
            return new File(localId);
        }
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        return null;
    }

    public static class Builder {
        private final Uri uri;

        public Builder(Uri uri) {
            this.uri = uri;
        }

        public String build() {
            return Uri.parse(PREFIX).buildUpon().appendQueryParameter("url", String.valueOf(uri)).build().toString();
        }
    }
}
