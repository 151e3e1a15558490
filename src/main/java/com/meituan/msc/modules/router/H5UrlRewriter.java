/*
 * Rewrites intents that carry an H5 address in their "url" query parameter so they open an
 * MSCActivity page, using RouteTrie rules held in a static field. init stores the application
 * context, applies the cached Horn config and registers for changes. Each config string is parsed
 * on the caller's thread, and the field is swapped later through TaskExecutor. rewriteIntent reads
 * that field and relies on init having set appContext.
 */
package com.meituan.msc.modules.router;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msc.common.executor.TaskExecutor;
import com.meituan.msc.modules.container.MSCActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class H5UrlRewriter {
    /**
     * The same key is used both for reading the cached config and for subscribing to changes.
     */
    public static final String URL_REWRITE_HORN_KEY = "msc_h5_url_rewrite";
    @SuppressLint({"StaticFieldLeak"})
    public static Context appContext;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Current rules; null means no intent is rewritten. The field is replaced whole, never edited
     * in place.
     */
    public static RouteTrie rewriteConfig;

    public static void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy supports this method id, the dispatched call replaces the whole body.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4747258)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4747258);
            return;
        }
        appContext = context.getApplicationContext();
        // The cached value is applied before registering, so rules can exist before any change
        // callback arrives.
        updateRewriteConfig(Horn.accessCache(URL_REWRITE_HORN_KEY));
        Horn.register(URL_REWRITE_HORN_KEY, new HornCallback() {
            @Override
            public void onChanged(boolean z, String config) {
                // Only callbacks flagged true are applied.
                if (z) {
                    H5UrlRewriter.onHornConfigChanged(config);
                }
            }
        });
    }

    public static void updateRewriteConfig(final String config) {
        Object[] objArr = {config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4777663)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4777663);
            return;
        }
        // A null or empty config becomes null, which clears the rules.
        final RouteTrie fromJson = !TextUtils.isEmpty(config) ? RouteTrie.fromJson(config) : null;
        // Only the assignment is posted, so hasRewriteConfig may still report the old state right
        // after this returns.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                H5UrlRewriter.setRewriteConfig(fromJson);
            }
        });
    }

    // Redirects an H5 url intent to the mini program page configured for it.
    public static boolean rewriteIntent(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14333946)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14333946);
        }
        // The field is read once, so a concurrent swap cannot change the rules midway through this
        // method.
        RouteTrie routeTrie = rewriteConfig;
        if (routeTrie == null) {
            return false;
        }
        Uri data = intent.getData();
        // Opaque URIs are rejected because getQueryParameter throws on them.
        if (data == null || !data.isHierarchical()) {
            return false;
        }
        String queryParameter = data.getQueryParameter("url");
        if (TextUtils.isEmpty(queryParameter)) {
            return false;
        }
        RouteTrie.RouteTarget match = routeTrie.match(Uri.parse(queryParameter));
        if (match != null) {
            // For example, url "u" with pagePath "/pages/p" gives targetPath "/pages/p?q=u", which
            // is then added, encoded, to the entry URI next to appId.
            intent.setData(EntryUris.getEntryUri().buildUpon().appendQueryParameter("appId", match.appId).appendQueryParameter("targetPath", Uri.parse(match.pagePath).buildUpon().appendQueryParameter("q", queryParameter).build().toString()).build());
            // The explicit component and package keep the intent on MSCActivity inside this app.
            intent.setComponent(new ComponentName(appContext, MSCActivity.class));
            intent.setPackage(context.getPackageName());
            return true;
        }
        // Without a match, the intent is left unchanged.
        return false;
    }

    public static void onHornConfigChanged(String config) {
        updateRewriteConfig(config);
    }

    public static RouteTrie setRewriteConfig(RouteTrie routeTrie) {
        rewriteConfig = routeTrie;
        return routeTrie;
    }

    public static boolean hasRewriteConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11333326)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11333326);
        }
        // Reflects only the last assignment that TaskExecutor has run.
        return rewriteConfig != null;
    }
}
