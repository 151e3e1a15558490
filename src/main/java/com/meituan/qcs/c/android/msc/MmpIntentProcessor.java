/*
 * Rewrites deep-link intents aimed at the old mini-program route into launches of the MSC
 * container. d accepts an intent only when its URI matches the expected scheme, host, path and
 * appId. It then pins the intent to this app's package, replaces the path with msc and adds
 * routeFromMMP=true, and copies appId into an extra. When the router q.a does not take the intent,
 * d falls back to MSCActivity.
 */
package com.meituan.qcs.c.android.msc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.msc.modules.container.MSCActivity;
import com.meituan.msc.modules.container.b0;
import com.meituan.msc.modules.router.q;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MmpIntentProcessor extends b0 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MmpIntentProcessor(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9341055)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9341055);
        }
    }


    @Override
    public boolean d(Context context, Intent intent, boolean z) {
        Object[] objArr = {context, intent, Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3757999)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3757999)).booleanValue();
        }
        // A false return leaves the intent untouched. Opaque URIs such as mailto: are rejected
        // before getQueryParameter is reached, because Uri.getQueryParameter throws on
        // non-hierarchical URIs.
        if (intent.getData() == null) {
            return false;
        }
        Uri data = intent.getData();
        if (!data.isHierarchical()) {
            return false;
        }
        String scheme = data.getScheme();
        String path = data.getPath();
        String host = data.getHost();
        if (!"rideapp".equalsIgnoreCase(scheme)
                || !"rides.example".equals(host)
                || !"/mmp".equals(path)
                || !"YOUR_MMP_APP_ID".equals(data.getQueryParameter("appId"))) {
            System.out.println("processIntent" + scheme + ":path:" + path + ":host:" + host);
            return false;
        } else {
            String queryParameter = data.getQueryParameter("appId");
            intent.setPackage(context.getPackageName());
            // buildUpon keeps the existing query, so appId stays in the URI next to the new
            // routeFromMMP=true; path("msc") replaces /mmp.
            intent.setData(data.buildUpon().path("msc").appendQueryParameter("routeFromMMP", "true").build());
            intent.putExtra("appId", queryParameter);
            // MSCActivity is set as the explicit component only when q.a returns false. By this
            // point the intent has already been rewritten either way, and d reports true.
            if (!q.a(context, intent, z)) {
                intent.setComponent(new ComponentName(context, MSCActivity.class));
            }
            return true;
        }
    }
}
