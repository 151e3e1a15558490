/*
 * Per-page hooks MRN calls on the host: request headers, page name, availability, URI handling,
 * teardown, and creation of the page view or its container view, neither of which may return null.
 */
package com.meituan.android.mrn.config;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.android.mrn.container.ContainerHostCallbacks;

import java.util.Map;

public interface PageDelegate {
    Map<String, String> getHeaders();
    String getPageName();
    boolean isAvailable();
    void handleUri(Uri uri);
    void destroy();
    @NonNull
    View createView(Context ctx, Uri uri, Activity activity);
    @NonNull
    View createContainerView(Context ctx, Uri uri, Activity activity, ContainerHostCallbacks containerCb);
}
