/*
 * Rewrites image URLs on three known hosts to request a resized variant with a .webp suffix,
 * leaving URLs on any other host unchanged.
 */
package com.meituan.android.paybase.utils;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ImageUrlUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String webpQualitySuffix = "_75Q";
    public static final String sizeSuffix = "@1080w_1l";

    public static final String p0Host = "p0.images.example";
    public static final String p1Host = "p1.images.example";
    public static final String imgHost = "img.images.example";

    public static String toWebpUrl(String imageUrl) {
        if (PatchProxy.isSupport(new Object[]{imageUrl}, null, changeQuickRedirect, 16138660)) {
            return (String) PatchProxy.accessDispatch(new Object[]{imageUrl}, null, changeQuickRedirect, 16138660);
        } else if (TextUtils.isEmpty(imageUrl) || TextUtils.getTrimmedLength(imageUrl) == 0) {
            return null;
        } else {
            Uri uri = Uri.parse(imageUrl);
            String host = uri.getHost();
            // Hosts are compared as exact strings; a URL with no host gives a null host, matches
            // none of them and is returned unchanged.
            if (!TextUtils.equals(host, p0Host) && !TextUtils.equals(host, p1Host) && !TextUtils.equals(host, imgHost)) {
                return imageUrl;
            }
            // The check ignores case and matches .webp anywhere in the URL, including a query
            // string, so such URLs are never suffixed again.
            if (imageUrl.toLowerCase().contains(".webp")) {
                return imageUrl;
            }
            StringBuilder sb = new StringBuilder(imageUrl);
            sb.append(sizeSuffix);
            if ("Nokia_X".equals(Build.MODEL)) {
                return sb.toString();
            }
            sb.append(".webp");
            return sb.toString();
        }
    }
}
