/*
 * Routes web-page URIs to mini program pages by handing the work to H5UrlRewriter. Constructing
 * the router initialises H5UrlRewriter with the context. matches accepts the base URI match or,
 * when EntryUris enables H5 routing, any URI that passes isWebSchemeUri. isEnabled is true only
 * while a rewrite trie is loaded, and route returns whether rewriteIntent changed the intent.
 */
package com.meituan.msc.modules.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class H5UrlRouter extends RouterProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public H5UrlRouter(Context context, Uri uri) {
        super(uri);
        Object[] objArr = {context, uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8982421)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8982421);
        } else {
            // Each construction runs init again, which registers one more Horn callback.
            H5UrlRewriter.init(context);
        }
    }

    @Override
    public boolean matches(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 209911)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 209911);
        }
        return super.matches(uri) || (EntryUris.isH5RouteEnabled() && isWebSchemeUri(uri));
    }

    public boolean isWebSchemeUri(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10055951)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10055951);
        }
        String scheme = uri.getScheme();
        uri.getPath();
        String host = uri.getHost();
        if ("iexampleapp".equalsIgnoreCase(scheme) && "web".equals(host)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2403290)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2403290);
        }
        return H5UrlRewriter.hasRewriteConfig();
    }

    @Override
    public boolean route(Context context, Uri uri, Intent intent, boolean z) {
        Object[] objArr = {context, uri, intent, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5621743)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5621743);
        }
        // The uri and z arguments are not used; the rewrite reads the intent's own data.
        return H5UrlRewriter.rewriteIntent(context, intent);
    }
}
