/*
 * Maps a URL's file extension to a MIME type through the platform MimeTypeMap, with fixed answers
 * for js and css and a binary fallback, and maps a MIME type back to an extension.
 */
package com.meituan.msc.common.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

/**
 * 通过 url 后缀获取 mimeType
 */
public class MimeUtils {
    public static final MimeTypeMap MIME_TYPE_MAP = MimeTypeMap.getSingleton();
    public static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    public static String getMimeTypeFromUrl(String url) {
        String mimeType = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // An empty extension, as for a URL with no suffix, skips the lookup entirely.
        if (!TextUtils.isEmpty(extension)) {
            // js 和 css 使用固定的 mimeType
            if ("js".equals(extension)) {
                return "application/javascript";
            } else if ("css".equals(extension)) {
                return "text/css";
            }
            mimeType = MIME_TYPE_MAP.getMimeTypeFromExtension(extension);
        }
        // Unknown extensions also end here, so the result is application/octet-stream rather than
        // null.
        return mimeType == null ? DEFAULT_MIME_TYPE : mimeType;
    }

    public static String getExtensionFromMimeType(@NonNull String mimeType) {
        return MIME_TYPE_MAP.getExtensionFromMimeType(mimeType);
    }
}
