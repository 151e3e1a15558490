/*
 * Maps URLs to MIME types, and MIME types back to extensions, through the platform's shared
 * MimeTypeMap, falling back to a generic binary type.
 */
package com.meituan.msi.util.file;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public class MimeUtils {

    public static final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

    public static final String defaultMimeType = "application/octet-stream";

    public static String getMimeTypeFromUrl(String url) {
        String result = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);

        if (!TextUtils.isEmpty(extension)) {
            result = mimeTypeMap.getMimeTypeFromExtension(extension);
        }
        // This catches both an empty extension and an extension with no known mapping.
        if (result == null) {
            result = defaultMimeType;
        }

        return result;
    }

    public static String getExtensionFromMimeType(@NonNull String mimeType) {
        // Unlike the URL lookup, this applies no default and can return null.
        return mimeTypeMap.getExtensionFromMimeType(mimeType);
    }
}
