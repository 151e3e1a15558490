/*
 * Static default behaviours that a PageDelegate implementation can call into. Each takes the
 * delegate as self but never reads it, and none keeps state.
 */
package com.meituan.android.mrn.config;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.android.mrn.container.ContainerHostCallbacks;

import java.util.Map;

public final class MRNDelegateDefaults {

    /**
     * bundleName 的默认实现，返回空字符串。
     */
    public static String getDefaultBundleName(PageDelegate self) {
        return "";
    }

    /**
     * 请求头的默认实现，返回 null。
     */
    public static Map getDefaultHeaders(PageDelegate self) {
        // Callers must handle null rather than an empty map.
        return null;
    }

    /**
     * URL 拦截的默认实现，不执行额外处理。
     */
    public static void handleDefaultUri(PageDelegate self, Uri uri) {
        // 默认不执行任何操作
    }

    /**
     * 页面禁用的默认实现，返回 false。
     */
    public static boolean isPageDisabled(PageDelegate self) {
        return false;
    }

    /**
     * 默认 View 创建的默认实现，返回空白 View（由调用方处理）。
     */
    @NonNull
    public static View createDefaultView(PageDelegate self, Context ctx, Uri uri, Activity act) {
        // Returns a new empty View on each call, built only from ctx; uri and act are ignored.
        return new View(ctx);
    }

    /**
     * 默认容器 View 创建的默认实现，返回空白容器 View（由调用方处理）。
     */
    @NonNull
    public static View createDefaultContainerView(
            PageDelegate self,
            Context ctx,
            Uri uri,
            Activity act,
            ContainerHostCallbacks cb) {
        // Same as createDefaultView: the container callbacks are neither stored nor invoked.
        return new View(ctx);
    }
}
