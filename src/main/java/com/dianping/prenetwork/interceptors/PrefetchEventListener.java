/*
 * Starts prefetching from events passed to g: it takes the Activity and bundle from the event and,
 * given a Uri, runs the debug server prefetch and then, unless the page is a Doraemon page or
 * opted out, the regular prefetch.
 */
package com.dianping.prenetwork.interceptors;

import android.app.Activity;
import android.net.Uri;

import com.dianping.prenetwork.PrefetchManager;
import com.dianping.prenetwork.PrefetchUtils;
import com.dianping.prenetwork.debug.PrefetchDebug;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.event.listeners.a.b;
import com.meituan.android.mrn.event.listeners.g;
import com.meituan.android.mrn.utils.y;

public class PrefetchEventListener extends g {
    @Override
    public void g(b event) {
        if (event == null || event.o()) {
            return;
        }
        //没有从Activity中获取MRNBundle
        final Activity activity = y.e(event.d());
        final MRNBundle bundle = event.b();
        if (activity != null && event.h() != null) {
            final Uri uri = event.h().z();
            final boolean isDoraemonPage = PrefetchUtils.isDoraemonPage(event.d());
            if (uri != null) {
                // Runs for Doraemon pages too; only the regular prefetch below excludes them.
                PrefetchDebug.prefetchFromServer(activity, event.h(), isDoraemonPage);
            }
            // A Uri with mrn_gcpn=0 skips the prefetch; a missing parameter yields null, which is
            // not "0", so the prefetch still runs.
            if (uri != null && !isDoraemonPage && !"0".equals(uri.getQueryParameter("mrn_gcpn"))) {
                PrefetchManager.getInstance().prefetchWithBundleFlag(activity, bundle, uri, event.h().g(), false);
            }
        }
    }
}
