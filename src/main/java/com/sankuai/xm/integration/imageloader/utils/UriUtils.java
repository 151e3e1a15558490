package com.sankuai.xm.integration.imageloader.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.UriHelper;

/***
 * 路径相关的工具类
 */
public class UriUtils {

    /**
     * isAssetUri and buildAssetUri both build the "/android_asset/" segment from this constant, so
     * changing it changes both.
     */
    public static final String ANDROID_ASSET = "android_asset";
    public static final String ASSET_URI_PREFIX = "file:///" + ANDROID_ASSET + "/";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isAssetUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, 2173183)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, 2173183);
        }
        if (uri == null) {
            return false;
        }

        return TextUtils.equals("file", uri.getScheme()) && uri.getPath() != null
                && uri.getPath().startsWith("/" + ANDROID_ASSET + "/");
    }

    public static Uri buildAssetUri(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, 5816151)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, 5816151);
        }
        return new Uri.Builder().scheme("file").path("/" + ANDROID_ASSET + "/" + path).build();
    }

    public static Uri getResourceUri(@NonNull Context context, @DrawableRes int resId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, 15021266)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, 15021266);
        }
        if (context == null) {
            // A null context yields an empty URI instead of throwing.
            return Uri.parse("");
        }

        Resources resources = context.getResources();
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(resources.getResourcePackageName(resId))
                .appendPath(resources.getResourceTypeName(resId))
                .appendPath(resources.getResourceEntryName(resId))
                .build();
    }

    public static Uri parseUri(String uriString) {
        if (PatchProxy.isSupport(new Object[]{uriString}, null, changeQuickRedirect, 11584810)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{uriString}, null, changeQuickRedirect, 11584810);
        }
        // Null and empty input both parse to an empty URI, never null.
        return Uri.parse(TextUtils.isEmpty(uriString) ? "" : uriString);
    }

    public static Uri toUri(String uriString) {
        if (PatchProxy.isSupport(new Object[]{uriString}, null, changeQuickRedirect, 14523398)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{uriString}, null, changeQuickRedirect, 14523398);
        }
        // Unlike parseUri, null or empty input is left to UriHelper.
        return UriHelper.toUri(uriString);
    }
}
