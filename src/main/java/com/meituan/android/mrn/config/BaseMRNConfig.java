/*
 * Gives a config provider neutral looks: zero resource ids and no pull-to-refresh view. It builds
 * a page delegate whose decisions all go to MRNDelegateDefaults, with the delegate itself passed
 * as the first argument.
 */
package com.meituan.android.mrn.config;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.android.mrn.component.pullrefresh.PullRefreshScrollView;
import com.meituan.android.mrn.container.ContainerHostCallbacks;

import java.util.Map;

/**
 * A ConfigProvider with the container's own look (no custom icons or theme, no pull-to-refresh
 * view) and a page delegate of MRNDelegateDefaults; hosts override what they supply.
 */
public abstract class BaseMRNConfig implements ConfigProvider {

    @Override
    public int getLoadingIconRes() {
        // Zero is never a valid Android resource id, so it stands for "no custom icon".
        return 0;
    }

    @Override
    public int getErrorIconRes() {
        return 0;
    }

    @Override
    public int getThemeResId() {
        // Zero again means no theme of its own is applied.
        return 0;
    }

    @Override
    public PullRefreshScrollView getPullRefreshProvider(Context context) {
        return null;
    }

    @NonNull
    @Override
    public PageDelegate getPageDelegate() {
        // Each call returns a new anonymous delegate. Inside it, "this" is the delegate, not the
        // config, and that is what MRNDelegateDefaults receives.
        return new PageDelegate() {
            @Override
            public Map<String, String> getHeaders() {
                return MRNDelegateDefaults.getDefaultHeaders(this);
            }

            @Override
            public String getPageName() {
                return MRNDelegateDefaults.getDefaultBundleName(this);
            }

            @Override
            public boolean isAvailable() {
                // Availability is the inverse of the default disabled check for this delegate.
                return !MRNDelegateDefaults.isPageDisabled(this);
            }

            @Override
            public void handleUri(Uri uri) {
                MRNDelegateDefaults.handleDefaultUri(this, uri);
            }

            // Left empty: the delegate keeps no state of its own that needs releasing.
            @Override
            public void destroy() {
            }

            @NonNull
            @Override
            public View createView(Context ctx, Uri uri, Activity activity) {
                return MRNDelegateDefaults.createDefaultView(this, ctx, uri, activity);
            }

            @NonNull
            @Override
            public View createContainerView(Context ctx, Uri uri, Activity activity, ContainerHostCallbacks containerCb) {
                // This works like createView but also forwards the host callbacks, so the default
                // container view can reach its host.
                return MRNDelegateDefaults.createDefaultContainerView(this, ctx, uri, activity, containerCb);
            }
        };
    }
}
