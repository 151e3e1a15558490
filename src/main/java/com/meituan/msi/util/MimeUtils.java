/*
 * Maps between URLs, file extensions and MIME types through Android's shared MimeTypeMap. It falls
 * back to the generic binary type when a URL yields no known type.
 */
package com.meituan.msi.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Mime Type 工具类
 */
public class MimeUtils {

    public static final String DEFAULT_MIME_TYPE = "application/octet-stream";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final MimeTypeMap MIME_TYPE_MAP = MimeTypeMap.getSingleton();

    /**
     * 从url中取扩展名并查找对应的mime type,取不到时返回默认值
     */
    public static String getMimeTypeFromUrl(String baseUrl) {
        if (PatchProxy.isSupport(new Object[]{baseUrl}, null, changeQuickRedirect, 6196969)) {
            return (String) PatchProxy.accessDispatch(new Object[]{baseUrl}, null, changeQuickRedirect, 6196969);
        }
        String url = baseUrl;
        // Returns an empty string when the URL has no extension. For example, "img/photo.png"
        // gives "png", which then maps to "image/png".
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mime = null;
        if (!TextUtils.isEmpty(extension)) {
            mime = MIME_TYPE_MAP.getMimeTypeFromExtension(extension);
        }

        // Both a missing extension and an extension the map does not know end up at the default
        // type.
        return mime == null ? DEFAULT_MIME_TYPE : mime;
    }

    public static String getExtensionFromMimeType(@NonNull String mime) {
        if (PatchProxy.isSupport(new Object[]{mime}, null, changeQuickRedirect, 5788988)) {
            return (String) PatchProxy.accessDispatch(new Object[]{mime}, null, changeQuickRedirect, 5788988);
        }
        // Unlike the URL lookup there is no fallback here, so an unknown type yields null.
        return MIME_TYPE_MAP.getExtensionFromMimeType(mime);
    }
}
