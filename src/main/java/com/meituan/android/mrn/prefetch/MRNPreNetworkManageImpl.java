package com.meituan.android.mrn.prefetch;

import android.app.Activity;
import android.net.Uri;

import com.meituan.android.mrn.prenetwork.PreNetworkPrefetcher;

/**
 * The container's network prefetch of a page opened by its uri, as the route listener does it.
 */
public class MRNPreNetworkManageImpl implements PreNetworkPrefetcher {

    @Override
    public void prefetch(Activity activity, Uri uri) {
        PrefetchManager2.prefetchByUri(activity, uri);
    }
}
