/*
 * Base for URI-based routers. Each one holds a URI, matches incoming URIs against it through
 * UrlMatcher, and does its own work in route. isEnabled defaults to true. registerHorn lets a
 * subclass receive a Horn config string in onHornChanged, first from the cache right away and then
 * from each callback.
 */
package com.meituan.msc.modules.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class RouterProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The URI this processor answers for; matches reads it through getUri.
     */
    public Uri uri;

    public boolean isEnabled() {
        return true;
    }

    public abstract boolean route(Context context, Uri uri, Intent intent, boolean z);

    public RouterProcessor(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3526998)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3526998);
        } else {
            this.uri = uri;
        }
    }

    // Applies the cached Horn config now and again on every config change.
    public void registerHorn(String hornKey) {
        Object[] objArr = {hornKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16358626)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16358626);
            return;
        }
        String accessCache = Horn.accessCache(hornKey);
        ReporterLogger.w("AbstractRouterProcessor", "registerHorn:", hornKey, ", horn cache:", accessCache);
        // The cached value is handed over synchronously, so the subclass must be ready to handle
        // it when it calls registerHorn.
        onHornChanged(accessCache);
        Horn.register(hornKey, new HornCallback() {
            @Override
            public void onChanged(boolean z, String config) {
                // A callback with z false passes null, so subclasses must treat null as having no
                // config.
                if (z) {
                    RouterProcessor.this.onHornChanged(config);
                } else {
                    RouterProcessor.this.onHornChanged(null);
                }
            }
        });
    }

    /**
     * Does nothing by default; subclasses override it to take up the config.
     */
    public void onHornChanged(@Nullable String config) {
    }

    public Uri getUri() {
        return this.uri;
    }

    public boolean matches(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 102570)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 102570);
        }
        // Subclasses can widen this test, as H5UrlRouter does.
        return UrlMatcher.matches(uri, getUri());
    }
}
